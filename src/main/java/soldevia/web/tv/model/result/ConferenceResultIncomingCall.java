package soldevia.web.tv.model.result;

import com.google.e.a.ApiField;

import soldevia.web.tv.model.ConferenceUser;

/**
 * Caller is typed as ConferenceUser. ResultConferenceIncomingCall reads the same caller key as a
 * ConferenceResponse.
 */
public class ConferenceResultIncomingCall {
    @ApiField(value = "caller")
    private ConferenceUser caller;

    public ConferenceUser getCaller() {
        return caller;
    }

    public void setCaller(ConferenceUser caller) {
        this.caller = caller;
    }
}
