/*
 * Gson-mapped notification payload: an enum type from soldevia.web.tv.enums plus seven optional
 * info objects, for a broadcast, channel, comment, message, transaction, user and video. Each is
 * read from its own JSON key, so those absent from the JSON stay null. Nothing here links the type
 * to which info objects are filled.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

import soldevia.web.tv.enums.NotificationType;

/**
 * NotificationObject Model
 */

public class NotificationObject {

    /**
     * Gson matches the JSON string to an enum constant; a value matching no constant leaves this
     * field null rather than failing.
     */
    @SerializedName("type")
    private NotificationType type;

    @SerializedName("broadcastInfo")
    private BroadcastInfo broadcastInfo;

    /**
     * The keys end in "Info", but channelInfo, commentInfo and messageInfo hold ChannelItem,
     * CommentItem and MessageItem objects. Their JSON must therefore match those classes' keys.
     */
    @SerializedName("channelInfo")
    private ChannelItem channelInfo;

    @SerializedName("commentInfo")
    private CommentItem commentInfo;

    @SerializedName("messageInfo")
    private MessageItem messageInfo;

    @SerializedName("transactionInfo")
    private TransactionInfo transactionInfo;

    @SerializedName("userInfo")
    private UserInfo userInfo;

    @SerializedName("videoInfo")
    private VideoInfo videoInfo;

    public BroadcastInfo getBroadcastInfo() {
        return broadcastInfo;
    }

    public ChannelItem getChannelInfo() {
        return channelInfo;
    }

    public CommentItem getCommentInfo() {
        return commentInfo;
    }

    public MessageItem getMessageInfo() {
        return messageInfo;
    }

    public TransactionInfo getTransactionInfo() {
        return transactionInfo;
    }

    public NotificationType getType() {
        return type;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public void setBroadcastInfo(BroadcastInfo broadcastInfo) {
        this.broadcastInfo = broadcastInfo;
    }

    public void setChannelInfo(ChannelItem channelInfo) {
        this.channelInfo = channelInfo;
    }

    public void setCommentInfo(CommentItem commentInfo) {
        this.commentInfo = commentInfo;
    }

    public void setMessageInfo(MessageItem messageInfo) {
        this.messageInfo = messageInfo;
    }

    public void setTransactionInfo(TransactionInfo transactionInfo) {
        this.transactionInfo = transactionInfo;
    }

    public void setType(NotificationType type) {
        this.type = type;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }
}
