/*
 * Plain holder, without JSON annotations, pairing a title and body string with a
 * NotificationObject. All three fields start null and change only through the setters.
 */
package soldevia.web.tv.model;

/**
 * Notification View Data Object
 */

public class NotificationViewData {

    private String title;
    private String body;
    private NotificationObject notificationObject;

    public String getBody() {
        return body;
    }

    public NotificationObject getNotificationObject() {
        return notificationObject;
    }

    public String getTitle() {
        return title;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setNotificationObject(NotificationObject notificationObject) {
        this.notificationObject = notificationObject;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
