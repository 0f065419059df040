/*
 * Identifies a history entry to remove by its id, together with its text and the kind of user
 * behaviour it records.
 */
package soldevia.web.tv.events;

import soldevia.web.tv.model.UserBehaviourType;

public class EventRemoveHistoryItem {
    public int itemId;
    public String text;
    public UserBehaviourType behaviourType;
    public EventRemoveHistoryItem(int itemId, String text, UserBehaviourType behaviourType) {
        this.itemId = itemId;
        this.text = text;
        this.behaviourType = behaviourType;
    }
}
