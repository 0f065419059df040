/*
 * Gson-mapped notification entry: its own id, a content id, a typed category, display text, a logo
 * string and a time-ago string. The category is a nested object with its own id and name rather
 * than a plain string. Every accessor only reads or writes one field.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

/**
 * Notification Object
 */

public class NotificationItem {

    @SerializedName("notificationId")
    private String notificationId;

    @SerializedName("notificationContentId")
    private String notificationContentId;

    /**
     * Refers to the inner class below, not to the enum of the same simple name in
     * soldevia.web.tv.enums that NotificationObject uses.
     */
    @SerializedName("notificationType")
    private NotificationType notificationType;

    @SerializedName("notificationText")
    private String notificationText;

    @SerializedName("notificationLogo")
    private String notificationLogo;

    @SerializedName("notificationTimeAgo")
    private String notificationTimeAgo;

    public String getNotificationContentId() {
        return notificationContentId;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public String getNotificationLogo() {
        return notificationLogo;
    }

    public String getNotificationText() {
        return notificationText;
    }

    public String getNotificationTimeAgo() {
        return notificationTimeAgo;
    }

    public NotificationType getNotificationType() {
        return notificationType;
    }

    public void setNotificationContentId(String notificationContentId) {
        this.notificationContentId = notificationContentId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public void setNotificationLogo(String notificationLogo) {
        this.notificationLogo = notificationLogo;
    }

    public void setNotificationText(String notificationText) {
        this.notificationText = notificationText;
    }

    public void setNotificationTimeAgo(String notificationTimeAgo) {
        this.notificationTimeAgo = notificationTimeAgo;
    }

    public void setNotificationType(NotificationType notificationType) {
        this.notificationType = notificationType;
    }

    /**
     * Non-static inner class holding "typeId" and "typeName" as strings. Code that creates one
     * needs an enclosing NotificationItem, as in item.new NotificationType().
     */
    public class NotificationType {

        @SerializedName("typeId")
        private String typeId;

        @SerializedName("typeName")
        private String typeName;

        public String getTypeId() {
            return typeId;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }
    }
}
