/*
 * One incoming notification, read by Gson from JSON whose "type" key names the kind and whose
 * other keys carry that kind's payload. Each payload kind has its own field, and only the fields
 * whose keys appear in the JSON are filled; the rest stay null. A reader therefore switches on
 * getType and then reads the matching getter. An unrecognised type string leaves type null under
 * Gson's enum handling, so callers must handle a null type as well.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

import soldevia.web.tv.enums.NotificationType;

public class ReceiveNotification {
    @SerializedName("sendMessage")
    private ReceiveSendMessage receiveSendMessage;
    /**
     * Filled from either "requestFriendshipAction" or "requestFriendshipAccept"; if both keys
     * appear, Gson keeps the one it parses last.
     */
    @SerializedName(value = "requestFriendshipAction", alternate = "requestFriendshipAccept")
    private ReceiveRequestFriendship requestFriendship;
    @SerializedName("transactionResponse")
    private ReceiveTransactionResponse transactionResponse;
    @SerializedName("type")
    private NotificationType type;
    @SerializedName("userCommentedContent")
    private ReceiveUserCommentedContent userCommentedContent;
    @SerializedName("userFollowedChangePrivacy")
    private ReceiveFollowedChangePrivacy userFollowedChangePrivacy;
    /**
     * Broadcast and conference events share this field and payload class, so the payload alone
     * does not show which key it came from.
     */
    @SerializedName(value = "userFollowedDoingBroadcast", alternate = "userFollowedDoingConference")
    private ReceiveFollowedDoingBroadcast userFollowedDoingBroadcast;
    @SerializedName("userFollowedVideoUploaded")
    private ReceiveFollowedVideoUploaded userFollowedVideoUploaded;
    @SerializedName("userJoinedChannelByUser")
    private ReceiveUserJoinedChannelByUser userJoinedChannelByUser;
    @SerializedName("userLikedContent")
    private ReceiveUserLikedContent userLikedContent;

    /**
     * These two setters are private, unlike the others, so outside code cannot replace the
     * send-message or friendship payloads. Gson writes fields directly by reflection, so parsing
     * does not depend on these setters.
     */
    private void setReceiveSendMessage(ReceiveSendMessage receiveSendMessage) {
        this.receiveSendMessage = receiveSendMessage;
    }

    private void setRequestFriendship(ReceiveRequestFriendship requestFriendship) {
        this.requestFriendship = requestFriendship;
    }

    public ReceiveSendMessage getReceiveSendMessage() {
        return receiveSendMessage;
    }

    public ReceiveRequestFriendship getRequestFriendship() {
        return requestFriendship;
    }

    public ReceiveTransactionResponse getTransactionResponse() {
        return transactionResponse;
    }

    public NotificationType getType() {
        return type;
    }

    public ReceiveUserCommentedContent getUserCommentedContent() {
        return userCommentedContent;
    }

    public ReceiveFollowedChangePrivacy getUserFollowedChangePrivacy() {
        return userFollowedChangePrivacy;
    }

    public ReceiveFollowedDoingBroadcast getUserFollowedDoingBroadcast() {
        return userFollowedDoingBroadcast;
    }

    public ReceiveFollowedVideoUploaded getUserFollowedVideoUploaded() {
        return userFollowedVideoUploaded;
    }

    public ReceiveUserJoinedChannelByUser getUserJoinedChannelByUser() {
        return userJoinedChannelByUser;
    }

    public ReceiveUserLikedContent getUserLikedContent() {
        return userLikedContent;
    }

    /**
     * Setting the type here neither clears nor fills any payload field, so type and payload can
     * disagree if only one of them is changed.
     */
    public void setTransactionResponse(ReceiveTransactionResponse transactionResponse) {
        this.transactionResponse = transactionResponse;
    }

    public void setType(NotificationType type) {
        this.type = type;
    }

    public void setUserCommentedContent(ReceiveUserCommentedContent userCommentedContent) {
        this.userCommentedContent = userCommentedContent;
    }

    public void setUserFollowedChangePrivacy(ReceiveFollowedChangePrivacy userFollowedChangePrivacy) {
        this.userFollowedChangePrivacy = userFollowedChangePrivacy;
    }

    public void setUserFollowedDoingBroadcast(ReceiveFollowedDoingBroadcast userFollowedDoingBroadcast) {
        this.userFollowedDoingBroadcast = userFollowedDoingBroadcast;
    }

    public void setUserFollowedVideoUploaded(ReceiveFollowedVideoUploaded userFollowedVideoUploaded) {
        this.userFollowedVideoUploaded = userFollowedVideoUploaded;
    }

    public void setUserJoinedChannelByUser(ReceiveUserJoinedChannelByUser userJoinedChannelByUser) {
        this.userJoinedChannelByUser = userJoinedChannelByUser;
    }

    public void setUserLikedContent(ReceiveUserLikedContent userLikedContent) {
        this.userLikedContent = userLikedContent;
    }

}
