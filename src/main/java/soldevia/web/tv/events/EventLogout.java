/*
 * Carries one success flag for a logout, set by the constructor.
 */
package soldevia.web.tv.events;

public class EventLogout {
    public boolean success;

    public EventLogout(boolean success) {
        this.success = success;
    }
}
