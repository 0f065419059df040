/*
 * Wraps a single int broadcast type, set once by the constructor.
 */
package soldevia.web.tv.events;

public class ConferenceEventBroadcastType {
    public int broadcastType;

    public ConferenceEventBroadcastType(int broadcastType) {
        this.broadcastType = broadcastType;
    }
}
