/*
 * Pairs a user id with an action string; the constructor takes the id first.
 */
package soldevia.web.tv.events;

public class EventChatUserAction {
    public String action;
    public String userId;

    public EventChatUserAction(String userId, String action) {
        this.userId = userId;
        this.action = action;
    }
}
