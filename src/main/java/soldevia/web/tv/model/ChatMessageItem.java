package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

/**
 * One "updatechat" entry of a live chat. type is "message" for a user's text or "channelInfo" for
 * a system message, whose text the client fills from ChatSystemMessage.
 */
public class ChatMessageItem {
    @SerializedName("image")
    private String image;
    @SerializedName("message")
    private String message;
    @SerializedName("type")
    private String type;
    @SerializedName("user")
    private String user;

    public String getImage() {
        return image;
    }

    public String getMessage() {
        return message;
    }

    public String getType() {
        return type;
    }

    public String getUser() {
        return user;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
