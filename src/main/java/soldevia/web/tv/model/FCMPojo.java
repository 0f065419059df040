/*
 * Gson-mapped message body with three keys: "data", an object holding a "message" string;
 * "notification", an object with "title", "body" and "color"; and "to", a plain string. Every
 * getter and setter only reads or writes one field. A caller therefore builds the tree by creating
 * the nested objects, filling them, and attaching them with setData and setNotification.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

public class FCMPojo {

    @SerializedName("data")
    private DataPojo data;
    @SerializedName("notification")
    private NotificationPojo notification;

    @SerializedName("to")
    private String to;


    public DataPojo getData() {
        return data;
    }

    public NotificationPojo getNotification() {
        return notification;
    }

    public String getTo() {
        return to;
    }

    public void setData(DataPojo data) {
        this.data = data;
    }

    public void setNotification(NotificationPojo notification) {
        this.notification = notification;
    }

    public void setTo(String to) {
        this.to = to;
    }


    /**
     * Non-static inner class, so code must create it through an enclosing instance, as in
     * outer.new DataPojo().
     */
    public class DataPojo {

        @SerializedName("message")
        String message;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }


    }

    public class NotificationPojo {

        @SerializedName("title")
        String title;

        @SerializedName("body")
        String body;

        /**
         * An instance created in code starts with this color string and keeps it until setColor
         * replaces it.
         */
        @SerializedName("color")
        String color = "#FFFF0000";

        public String getBody() {
            return body;
        }

        public String getColor() {
            return color;
        }

        public String getTitle() {
            return title;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
