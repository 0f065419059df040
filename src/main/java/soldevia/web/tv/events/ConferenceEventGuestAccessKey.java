/*
 * Holds one guest access key string, assigned by the constructor and publicly mutable.
 */
package soldevia.web.tv.events;

public class ConferenceEventGuestAccessKey {
    public String guestAccessKey;

    public ConferenceEventGuestAccessKey(String guestAccessKey) {
        this.guestAccessKey = guestAccessKey;
    }
}
