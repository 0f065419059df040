/*
 * Callback interface that receives a Notification once it has been built.
 */
package soldevia.web.tv.services;

import android.app.Notification;

public interface NotificationBuildListener {
    void onNotificationReady(Notification notification);
}
