package soldevia.web.tv.events;

/**
 * Asks MainActivity to open the conference with this access key, channel (room) name and user id.
 */
public class ConferenceEventShowForGuest {
    public String conferenceKey;
    public String channelName;
    public String userId;

    public ConferenceEventShowForGuest(String conferenceKey, String channelName, String userId) {
        this.conferenceKey = conferenceKey;
        this.channelName = channelName;
        this.userId = userId;
    }
}
