package soldevia.web.tv.events;

import java.util.ArrayList;

import soldevia.web.tv.model.ChannelItem;

/**
 * Carries a list of channel items in a single public field set at construction.
 */
public class EventUserChannelList {
    public ArrayList<ChannelItem> channels;
    public EventUserChannelList(ArrayList<ChannelItem> channels) {
        this.channels = channels;
    }
}
