/*
 * Wraps one ConferenceResponse read from the "user" key; it is null when the JSON carries no such
 * key.
 */
package soldevia.web.tv.model.result;

import com.google.gson.annotations.SerializedName;

import soldevia.web.tv.model.ConferenceResponse;

public class ResultConferenceUser {
    @SerializedName("user")
    private ConferenceResponse user;

    public ConferenceResponse getUser() {
        return user;
    }

    public void setUser(ConferenceResponse user) {
        this.user = user;
    }
}
