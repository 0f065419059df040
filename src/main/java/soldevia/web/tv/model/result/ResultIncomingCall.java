/*
 * Incoming-call payload reading the "caller" object into a ConferenceResponse, with no ResultBase
 * status; the field is null when the key is absent.
 */
package soldevia.web.tv.model.result;

import com.google.gson.annotations.SerializedName;

import soldevia.web.tv.model.ConferenceResponse;

public class ResultIncomingCall {
    @SerializedName("caller")
    private ConferenceResponse caller;

    public ConferenceResponse getCaller() {
        return caller;
    }

    public void setCaller(ConferenceResponse caller) {
        this.caller = caller;
    }
}
