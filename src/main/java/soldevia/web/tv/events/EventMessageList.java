/*
 * Holds a public MessageItem list that stays null until it is assigned directly.
 */
package soldevia.web.tv.events;

import java.util.ArrayList;

import soldevia.web.tv.model.MessageItem;

public class EventMessageList {
    public ArrayList<MessageItem> messages;
}
