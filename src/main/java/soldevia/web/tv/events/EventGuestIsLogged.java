/*
 * Carries one loggedIn flag, set once by the constructor.
 */
package soldevia.web.tv.events;

public class EventGuestIsLogged {
    public boolean loggedIn;

    public EventGuestIsLogged(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }
}
