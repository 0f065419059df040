/*
 * Holds one message string, stored by the constructor without any checks.
 */
package soldevia.web.tv.events;

public class ConferenceEventSendMessage {
    public String message;

    public ConferenceEventSendMessage(String message) {
        this.message = message;
    }
}
