package soldevia.web.tv.model.result;

import com.google.e.a.ApiField;

import soldevia.web.tv.model.ConferenceResponse;

/**
 * Same shape as ResultIncomingCall. The caller is a ConferenceResponse, with no ResultBase status.
 */
public class ResultConferenceIncomingCall {
    @ApiField(value = "caller")
    private ConferenceResponse caller;

    public ConferenceResponse getCaller() {
        return caller;
    }

    public void setCaller(ConferenceResponse caller) {
        this.caller = caller;
    }
}
