/*
 * Carries the string id of a channel whose detail is to be shown.
 */
package soldevia.web.tv.events;

public class EventShowChannelDetail {
    public String channelId;
    public EventShowChannelDetail(String channelId) {
        this.channelId = channelId;
    }
}
