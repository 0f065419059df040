/*
 * Carries a single success flag, set by the only constructor.
 */
package soldevia.web.tv.events;

public class EventCreateChannel {
    public boolean success;

    public EventCreateChannel(boolean success) {
        this.success = success;
    }
}
