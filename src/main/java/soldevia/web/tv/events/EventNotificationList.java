/*
 * Holds a public NotificationItem list, null until assigned, since no constructor sets it.
 */
package soldevia.web.tv.events;

import java.util.ArrayList;

import soldevia.web.tv.model.NotificationItem;

public class EventNotificationList {
    public ArrayList<NotificationItem> notifications;
}
