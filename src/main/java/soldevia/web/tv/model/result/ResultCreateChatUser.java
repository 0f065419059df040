/*
 * Create-chat-user reply: ResultBase status, a "userKey" string and a ChatSystemMessage; the
 * getters return the parsed values.
 */
package soldevia.web.tv.model.result;

import com.google.gson.annotations.SerializedName;

import soldevia.web.tv.model.ChatSystemMessage;

public class ResultCreateChatUser extends ResultBase {
    /**
     * The JSON key is the plural "systemMessages", yet it maps to one ChatSystemMessage object, so
     * the server must send an object there, not an array.
     */
    @SerializedName("systemMessages")
    private ChatSystemMessage chatSystemMessage;
    @SerializedName("userKey")
    private String userKey;

    public ChatSystemMessage getChatSystemMessage() {
        return chatSystemMessage;
    }

    public String getUserKey() {
        return userKey;
    }

    public void setChatSystemMessage(ChatSystemMessage chatSystemMessage) {
        this.chatSystemMessage = chatSystemMessage;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

}
