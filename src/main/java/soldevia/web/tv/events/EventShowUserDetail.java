package soldevia.web.tv.events;

/**
 * Carries the username of the user whose detail is to be shown.
 */
public class EventShowUserDetail {
    public String username;
    public EventShowUserDetail(String username) {
        this.username = username;
    }
}
