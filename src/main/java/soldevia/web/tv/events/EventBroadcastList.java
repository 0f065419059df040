/*
 * Stores a list of BroadcastItem objects in a private field, keeping the caller's list by
 * reference.
 */
package soldevia.web.tv.events;

import java.util.ArrayList;

import soldevia.web.tv.model.BroadcastItem;

public class EventBroadcastList {
    private ArrayList<BroadcastItem> broadcasts;

    public EventBroadcastList(ArrayList<BroadcastItem> broadcasts) {
        this.broadcasts = broadcasts;
    }
}
