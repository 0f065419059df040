/*
 * Pairs a conference user with an integer event type. It has no Gson annotations, and its only
 * declared constructor takes both values, storing the type argument as eventType.
 */
package soldevia.web.tv.model;

public class ConferenceEventContent {
    private ConferenceUser user;
    private int eventType;

    public ConferenceEventContent(ConferenceUser conferenceUser, int type) {
        this.user = conferenceUser;
        eventType = type;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public ConferenceUser getUser() {
        return user;
    }

    public void setUser(ConferenceUser user) {
        this.user = user;
    }


}
