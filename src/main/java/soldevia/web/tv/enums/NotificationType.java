/*
 * Enumerates notification kinds, each bound to one string that serves as the Gson JSON name and is
 * also returned by getValue. The constant name, the serialized name and the stored value are
 * identical for every entry. Renaming a constant without changing its annotation would change
 * name() but leave the JSON form as it was.
 */
package soldevia.web.tv.enums;

import com.google.gson.annotations.SerializedName;

public enum NotificationType {
    @SerializedName(value = "type")
    type("type"),
    @SerializedName(value = "requestFriendship")
    requestFriendship("requestFriendship"),
    @SerializedName(value = "requestFriendshipAccept")
    requestFriendshipAccept("requestFriendshipAccept"),
    @SerializedName(value = "sendMessage")
    sendMessage("sendMessage"),
    @SerializedName(value = "userLikedContent")
    userLikedContent("userLikedContent"),
    @SerializedName(value = "userCommentedContent")
    userCommentedContent("userCommentedContent"),
    @SerializedName(value = "userJoinedChannelByUser")
    userJoinedChannelByUser("userJoinedChannelByUser"),
    @SerializedName(value = "userFollowedVideoUploaded")
    userFollowedVideoUploaded("userFollowedVideoUploaded"),
    @SerializedName(value = "userFollowedDoingBroadcast")
    userFollowedDoingBroadcast("userFollowedDoingBroadcast"),
    @SerializedName(value = "userFollowedDoingConference")
    userFollowedDoingConference("userFollowedDoingConference"),
    @SerializedName(value = "userFollowedChangePrivacy")
    userFollowedChangePrivacy("userFollowedChangePrivacy"),
    @SerializedName(value = "transactionResponse")
    transactionResponse("transactionResponse");

    private final String value;

    NotificationType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
