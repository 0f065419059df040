/*
 * Receives FCM broadcasts and routes them by action. The com.google.android.c2dm.intent.RECEIVE
 * action goes to NotificationUtils, whose constructor may build and show a notification. Any other
 * action is passed to FCMService.startWithWakeLock with this receiver's class name, and the
 * broadcast result is set to OK.
 */
package soldevia.web.tv.services;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import soldevia.web.tv.utils.Util;

public class FCMDataReceiver extends WakefulBroadcastReceiver {
    private static final Object lock = FCMService.class;

    /**
     * Static, so the wake-lock log line appears only once per process.
     */
    private static boolean loggedOnce = false;
    private final String tag = FCMDataReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Bundle data = intent.getBundleExtra("data");
        Log.d(tag, "onReceive: " + Util.intent2String(intent));
        if (action.equals("com.google.android.c2dm.intent.RECEIVE")) {
            startNotificationHandler(context, intent);
        } else {
            if (!loggedOnce) {
                loggedOnce = true;
                Log.i(getClass().getName(), "Start wakelock...");
            }
            FCMService.startWithWakeLock(context, intent, "soldevia.web.tv.services.FCMDataReceiver");
            setResult(Activity.RESULT_OK, null, null);
        }
    }

    private void startNotificationHandler(Context context, Intent intent) {
        NotificationUtils notificationUtils = new NotificationUtils(context, intent);
    }
}
