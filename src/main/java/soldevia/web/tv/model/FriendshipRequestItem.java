/*
 * Gson-mapped friendship request with its id, the sender's id and name, and a boolean state. Each
 * is read and written through a plain getter and setter, with JSON keys equal to the field names.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

public class FriendshipRequestItem {

    @SerializedName("friendshipRequestId")
    private String friendshipRequestId;

    /**
     * Primitive boolean, so a missing "friendshipState" key leaves it false and it can never be
     * null; the getter follows the isX naming used for booleans.
     */
    @SerializedName("friendshipState")
    private boolean friendshipState;

    @SerializedName("friendshipRequestSenderName")
    private String friendshipRequestSenderName;

    @SerializedName("friendshipRequestSenderId")
    private String friendshipRequestSenderId;

    public String getFriendshipRequestId() {
        return friendshipRequestId;
    }

    public String getFriendshipRequestSenderId() {
        return friendshipRequestSenderId;
    }

    public String getFriendshipRequestSenderName() {
        return friendshipRequestSenderName;
    }

    public boolean isFriendshipState() {
        return friendshipState;
    }

    public void setFriendshipRequestId(String friendshipRequestId) {
        this.friendshipRequestId = friendshipRequestId;
    }

    public void setFriendshipRequestSenderId(String friendshipRequestSenderId) {
        this.friendshipRequestSenderId = friendshipRequestSenderId;
    }

    public void setFriendshipRequestSenderName(String friendshipRequestSenderName) {
        this.friendshipRequestSenderName = friendshipRequestSenderName;
    }

    public void setFriendshipState(boolean friendshipState) {
        this.friendshipState = friendshipState;
    }

}
