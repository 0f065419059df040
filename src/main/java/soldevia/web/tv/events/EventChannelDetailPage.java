/*
 * Carries a channel plus an editable flag; only the channel is public, the flag is private.
 */
package soldevia.web.tv.events;

import soldevia.web.tv.model.ChannelItem;

public class EventChannelDetailPage {
    public ChannelItem channel;
    private boolean editable = false;

    public EventChannelDetailPage(ChannelItem channelItem, boolean editable) {
        this.channel = channelItem;
        this.editable = editable;
    }
}
