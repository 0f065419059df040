/*
 * Holds the "userList" array as an ArrayList of ConferenceResponse. A missing key leaves it null,
 * while an empty array gives an empty list.
 */
package soldevia.web.tv.model.result;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import soldevia.web.tv.model.ConferenceResponse;

public class ResultConferenceUserList {
    @SerializedName("userList")
    private ArrayList<ConferenceResponse> userList;

    public ArrayList<ConferenceResponse> getUserList() {
        return userList;
    }

    public void setUserList(ArrayList<ConferenceResponse> userList) {
        this.userList = userList;
    }
}
