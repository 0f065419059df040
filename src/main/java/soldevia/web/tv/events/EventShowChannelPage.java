/*
 * Carries the string id of the channel whose page is to be shown.
 */
package soldevia.web.tv.events;

public class EventShowChannelPage {
    public String channelId;
    public EventShowChannelPage(String channelId) {
        this.channelId = channelId;
    }
}
