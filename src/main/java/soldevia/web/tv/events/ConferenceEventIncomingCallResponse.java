/*
 * Pairs a caller id with whether the call was accepted; the constructor takes the id first.
 */
package soldevia.web.tv.events;

public class ConferenceEventIncomingCallResponse {
    public boolean accepted;
    public String callerId;

    public ConferenceEventIncomingCallResponse(String callerId, boolean accepted) {
        this.callerId = callerId;
        this.accepted = accepted;
    }
}
