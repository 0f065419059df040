/*
 * Carries one int user id, set by the single constructor.
 */
package soldevia.web.tv.events;

public class ConferenceEventSelectVideoChatUser {
    public int userId;

    public ConferenceEventSelectVideoChatUser(int userId) {
        this.userId = userId;
    }
}
