package soldevia.web.tv.events;

import soldevia.web.tv.model.result.ConferenceResultIncomingCall;

/**
 * Wraps the abandoned incoming call; ConferenceFragmentUserListDialog reads its caller.
 */
public class ConferenceEventAbondenedCall {
    public ConferenceResultIncomingCall call;

    public ConferenceEventAbondenedCall(ConferenceResultIncomingCall conferenceResultIncomingCall) {
        this.call = conferenceResultIncomingCall;
    }
}
