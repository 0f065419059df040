/*
 * Base class holding what a notification handler needs: the notification data, the notification
 * utilities and a context, all set once by the constructor.
 */
package soldevia.web.tv.listeners;

import android.content.Context;

import soldevia.web.tv.model.NotificationObject;
import soldevia.web.tv.services.NotificationUtils;

public abstract class NotificationAbsListener {

    static String tag  = "NotificationAbsListener";

    public NotificationObject notificationObject;
    NotificationUtils notificationUtils;
    public Context context;


    public NotificationAbsListener(NotificationUtils notificationUtils, Context context, NotificationObject notificationObject) {
        this.notificationUtils = notificationUtils;
        this.context = context;
        this.notificationObject = notificationObject;
    }

}
