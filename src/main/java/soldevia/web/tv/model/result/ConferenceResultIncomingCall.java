/*
 * Incoming-call payload: Gson maps the "caller" object to a ConferenceUser, which stays null if
 * the message lacks that key.
 */
package soldevia.web.tv.model.result;

import com.google.gson.annotations.SerializedName;

import soldevia.web.tv.model.ConferenceUser;

public class ConferenceResultIncomingCall {
    @SerializedName("caller")
    private ConferenceUser caller;

    public ConferenceUser getCaller() {
        return caller;
    }

    public void setCaller(ConferenceUser caller) {
        this.caller = caller;
    }
}
