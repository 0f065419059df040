/*
 * Reports that the channel with the given id was selected or deselected.
 */
package soldevia.web.tv.events;

public class EventSelectChannel {
    public boolean isSelected;
    public int channelId;
    public EventSelectChannel(int channelId, boolean isSelected) {
        this.channelId = channelId;
        this.isSelected = isSelected;
    }
}
