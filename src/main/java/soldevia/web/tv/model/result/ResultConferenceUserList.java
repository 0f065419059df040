package soldevia.web.tv.model.result;

import com.google.e.a.ApiField;

import java.util.ArrayList;

import soldevia.web.tv.model.ConferenceResponse;

/**
 * Elements are ConferenceResponse. ConferenceResultUserList maps the same userList key to
 * ConferenceUser elements.
 */
public class ResultConferenceUserList {
    @ApiField(value = "userList")
    private ArrayList<ConferenceResponse> userList;

    public ArrayList<ConferenceResponse> getUserList() {
        return userList;
    }

    public void setUserList(ArrayList<ConferenceResponse> userList) {
        this.userList = userList;
    }
}
