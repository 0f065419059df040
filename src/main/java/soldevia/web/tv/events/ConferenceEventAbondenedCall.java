package soldevia.web.tv.events;

import soldevia.web.tv.model.result.ConferenceResultIncomingCall;

/**
 * Wraps the abandoned incoming call in a private field.
 */
public class ConferenceEventAbondenedCall {
    private ConferenceResultIncomingCall call;

    public ConferenceEventAbondenedCall(ConferenceResultIncomingCall conferenceResultIncomingCall) {
        this.call = conferenceResultIncomingCall;
    }
}
