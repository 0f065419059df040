/*
 * Names three friendship actions; with no @SerializedName, Gson uses the constant names.
 */
package soldevia.web.tv.enums;

public enum FriendshipEnum {
    SEND_REQUEST,
    CANCEL_REQUEST,
    REJECT_FRIEND
}
