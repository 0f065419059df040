package soldevia.web.tv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * Pushes as Firebase hands them to the app: a c2dm RECEIVE broadcast carrying the message and the
 * notification as JSON strings; and the notifications the app then shows.
 */
final class Pushes {

    private Pushes() {
    }

    /** The process's FirebaseApp, with placeholders where the project's google-services values would stand. */
    static void firebase() {
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication(), new FirebaseOptions.Builder()
                .setApplicationId("1:000000000000:android:0000000000000000")
                .setApiKey("A-placeholder-api-key-not-a-real-one-00")
                .setProjectId("placeholder").build());
    }

    /** payload: the notification object's JSON, kept under its type's name. */
    static void receive(String title, String body, String type, String payload) {
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        push.putExtra("message", "{\"title\":\"" + title + "\",\"body\":\"" + body + "\"}");
        push.putExtra("notification", "{\"type\":\"" + type + "\",\"" + type + "\":" + payload + "}");
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** The notification shown under this id, once its picture has loaded (null after ten seconds). */
    static Notification shown(int id) throws InterruptedException {
        AppStart.waitFor(() -> notifications().getNotification(id) != null);
        return notifications().getNotification(id);
    }
}
