/*
 * Friendship-request reply: ResultBase status plus the "friendRequest" array, with each entry
 * parsed as UserInfo and null for the whole list when the key is absent.
 */
package soldevia.web.tv.model.result;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import soldevia.web.tv.model.UserInfo;

public class ResultFriendshipRequestList extends ResultBase {
    @SerializedName("friendRequest")
    private ArrayList<UserInfo> friendRequest;

    public ArrayList<UserInfo> getFriendRequest() {
        return friendRequest;
    }

    public void setFriendRequest(ArrayList<UserInfo> friendRequest) {
        this.friendRequest = friendRequest;
    }

}
