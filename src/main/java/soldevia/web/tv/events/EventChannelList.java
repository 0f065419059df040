/*
 * Wraps a list of ChannelItem objects, kept as the same list reference the caller passed.
 */
package soldevia.web.tv.events;

import java.util.ArrayList;

import soldevia.web.tv.model.ChannelItem;

public class EventChannelList {
    public ArrayList<ChannelItem> channels;

    public EventChannelList(ArrayList<ChannelItem> channels) {
        this.channels = channels;
    }
}
