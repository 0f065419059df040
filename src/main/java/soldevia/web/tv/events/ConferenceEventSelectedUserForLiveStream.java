/*
 * Pairs a user id with a live flag; here the id is a String, not an int.
 */
package soldevia.web.tv.events;

public class ConferenceEventSelectedUserForLiveStream {
    public boolean live;
    public String userId;

    public ConferenceEventSelectedUserForLiveStream(String userId, boolean live) {
        this.userId = userId;
        this.live = live;
    }
}
