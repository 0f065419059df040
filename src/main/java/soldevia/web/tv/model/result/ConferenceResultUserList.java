/*
 * Wraps the "userList" array as an ArrayList of ConferenceUser. An absent key leaves the list
 * null, while an empty JSON array yields an empty list.
 */
package soldevia.web.tv.model.result;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import soldevia.web.tv.model.ConferenceUser;

public class ConferenceResultUserList {
    @SerializedName("userList")
    private ArrayList<ConferenceUser> userList;

    public ArrayList<ConferenceUser> getUserList() {
        return userList;
    }

    public void setUserList(ArrayList<ConferenceUser> userList) {
        this.userList = userList;
    }
}
