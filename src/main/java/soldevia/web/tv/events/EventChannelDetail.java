/*
 * Carries a channel and an editable flag; the false initializer is always overwritten by the
 * constructor.
 */
package soldevia.web.tv.events;

import soldevia.web.tv.model.ChannelItem;

public class EventChannelDetail {
    public ChannelItem channel;
    public boolean editable = false;

    public EventChannelDetail(ChannelItem channelItem, boolean editable) {
        this.channel = channelItem;
        this.editable = editable;
    }
}
