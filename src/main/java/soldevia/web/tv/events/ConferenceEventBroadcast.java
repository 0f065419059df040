package soldevia.web.tv.events;

import java.util.ArrayList;

/**
 * The broadcast dialog's answer: enabled with a title, the recordable flag ("1" or "0") and the
 * chosen client ids; or not enabled (cancelled), with a null id list.
 */
public class ConferenceEventBroadcast {
    public boolean enabled;
    public String title;
    public String recordable;
    public ArrayList<String> clients;

    public ConferenceEventBroadcast(boolean enabled, String title, String recordable, ArrayList<String> clients) {
        this.enabled = enabled;
        this.title = title;
        this.recordable = recordable;
        this.clients = clients;
    }
}
