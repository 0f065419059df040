/*
 * Incoming-call payload that reads the "caller" object into a ConferenceResponse; no status fields
 * are parsed alongside it.
 */
package soldevia.web.tv.model.result;

import com.google.gson.annotations.SerializedName;

import soldevia.web.tv.model.ConferenceResponse;

public class ResultConferenceIncomingCall {
    @SerializedName("caller")
    private ConferenceResponse caller;

    public ConferenceResponse getCaller() {
        return caller;
    }

    public void setCaller(ConferenceResponse caller) {
        this.caller = caller;
    }
}
