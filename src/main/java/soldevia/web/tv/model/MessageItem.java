/*
 * Gson-mapped message entry: an id, a sender, text, a logo string, a time-ago string and a read
 * flag. Each has a JSON key equal to its field name and a plain getter and setter.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

public class MessageItem {

    @SerializedName("messageId")
    private String messageId;

    @SerializedName("messageLogo")
    private String messageLogo;

    @SerializedName("messageSender")
    private String messageSender;

    @SerializedName("messageText")
    private String messageText;

    /**
     * Kept as the ready-made text from the JSON; nothing here parses or recomputes it, so it does
     * not change as time passes.
     */
    @SerializedName("messageTimeAgo")
    private String messageTimeAgo;

    /**
     * Primitive boolean, so a missing key reads as false; setMessageReadState changes only this
     * object's field.
     */
    @SerializedName("messageReadState")
    private boolean messageReadState;

    public String getMessageId() {
        return messageId;
    }

    public String getMessageLogo() {
        return messageLogo;
    }

    public String getMessageSender() {
        return messageSender;
    }

    public String getMessageText() {
        return messageText;
    }

    public String getMessageTimeAgo() {
        return messageTimeAgo;
    }

    public boolean isMessageReadState() {
        return messageReadState;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setMessageLogo(String messageLogo) {
        this.messageLogo = messageLogo;
    }

    public void setMessageReadState(boolean messageReadState) {
        this.messageReadState = messageReadState;
    }

    public void setMessageSender(String messageSender) {
        this.messageSender = messageSender;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public void setMessageTimeAgo(String messageTimeAgo) {
        this.messageTimeAgo = messageTimeAgo;
    }
}
