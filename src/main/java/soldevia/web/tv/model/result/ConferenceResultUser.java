/*
 * Wraps a single ConferenceUser read from the "user" key; the getter returns null when that key is
 * absent.
 */
package soldevia.web.tv.model.result;

import com.google.gson.annotations.SerializedName;

import soldevia.web.tv.model.ConferenceUser;

public class ConferenceResultUser {
    @SerializedName("user")
    private ConferenceUser user;

    public ConferenceUser getUser() {
        return user;
    }

    public void setUser(ConferenceUser user) {
        this.user = user;
    }
}
