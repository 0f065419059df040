/*
 * Carries the int id of a kicked user in a public field.
 */
package soldevia.web.tv.events;

public class ConferenceEventKickedUser {
    public int userId;

    public ConferenceEventKickedUser(int userId) {
        this.userId = userId;
    }
}
