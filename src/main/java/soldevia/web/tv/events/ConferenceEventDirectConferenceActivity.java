/*
 * Passes one ChannelItem along in the public channel field, kept by reference rather than copied.
 */
package soldevia.web.tv.events;

import soldevia.web.tv.model.ChannelItem;

public class ConferenceEventDirectConferenceActivity {
    public ChannelItem channel;

    public ConferenceEventDirectConferenceActivity(ChannelItem channelItem) {
        this.channel = channelItem;
    }
}
