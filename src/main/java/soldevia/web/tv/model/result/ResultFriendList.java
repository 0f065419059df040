package soldevia.web.tv.model.result;

import com.google.e.a.ApiField;

import java.util.ArrayList;

import soldevia.web.tv.model.UserInfo;

/**
 * Adds the friendList of UserInfo entries to the ResultBase status fields. Null until set.
 */
public class ResultFriendList extends ResultBase {
    @ApiField(value = "friendList")
    private ArrayList<UserInfo> friendList;


    public ArrayList<UserInfo> getFriendList() {
        return friendList;
    }

    public void setFriendList(ArrayList<UserInfo> friendList) {
        this.friendList = friendList;
    }
}
