/*
 * Holds a string-to-string map of channels in a field that stays null until assigned.
 */
package soldevia.web.tv.events;

import java.util.HashMap;

public class EventSelectChannelForPlaylist {
    public HashMap<String, String> channels;
}
