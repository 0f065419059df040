/*
 * Friend-list reply: ResultBase status and the "friendList" array as UserInfo entries. The list is
 * null when the key is absent and empty for an empty array.
 */
package soldevia.web.tv.model.result;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import soldevia.web.tv.model.UserInfo;

public class ResultFriendList extends ResultBase {
    @SerializedName("friendList")
    private ArrayList<UserInfo> friendList;


    public ArrayList<UserInfo> getFriendList() {
        return friendList;
    }

    public void setFriendList(ArrayList<UserInfo> friendList) {
        this.friendList = friendList;
    }
}
