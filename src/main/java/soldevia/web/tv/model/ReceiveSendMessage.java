/*
 * Wrapper that Gson fills with the message item under "messageInfo"; ReceiveNotification reads it
 * from the "sendMessage" key.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

public class ReceiveSendMessage {
    @SerializedName("messageInfo")
    private MessageItem messageInfo;

    public MessageItem getMessageInfo() {
        return messageInfo;
    }

    public void setMessageInfo(MessageItem messageInfo) {
        this.messageInfo = messageInfo;
    }
}
