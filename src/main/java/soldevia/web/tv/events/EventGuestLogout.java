/*
 * Carries one success flag for a guest logout, set by the constructor.
 */
package soldevia.web.tv.events;

public class EventGuestLogout {
    public boolean success;

    public EventGuestLogout(boolean success) {
        this.success = success;
    }
}
