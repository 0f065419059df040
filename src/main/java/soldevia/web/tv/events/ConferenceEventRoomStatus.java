/*
 * Holds one open flag that starts true, since no constructor sets it.
 */
package soldevia.web.tv.events;

public class ConferenceEventRoomStatus {
    public boolean open = true;
}
