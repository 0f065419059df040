/*
 * IntentService paired with a static starter. startWithWakeLock takes a lock on the FCMService
 * class, which FCMDataReceiver and FCMInstanceIDService also hold as their lock field. Under that
 * lock it stores the UIHandler instance and creates a single wake lock if needed, then acquires
 * the lock and starts the intent retargeted to the given class name. onHandleIntent only logs each
 * extra of the intent it receives.
 */
package soldevia.web.tv.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import soldevia.web.tv.utils.UIHandler;

public class FCMService extends IntentService {

    public static UIHandler uiHandler;
    private static PowerManager.WakeLock wakeLock;
    private static final Object lock = FCMService.class;
    private static Context appContext;
    private static Intent startIntent;

    public FCMService() {
        super(null);
    }

    /**
     * Each call with a non-null context and intent acquires the wake lock and starts the
     * service. appContext and startIntent keep the first context and intent passed in.
     */
    public static void startWithWakeLock(Context context, Intent intent, String className) {
        Context currentAppContext = appContext;
        Intent currentStartIntent = startIntent;
        if (context != null && intent != null) {
            synchronized (lock) {
                currentAppContext = appContext;
                currentStartIntent = startIntent;
                if (currentAppContext == null && currentStartIntent == null && context != null && intent != null) {
                    appContext = context;
                    startIntent = intent;
                }
                if (uiHandler == null) {
                    uiHandler = UIHandler.getInstance();
                }
                // Created once from the first caller's context and reused for every later call,
                // each of which acquires it again.
                if (wakeLock == null) {
                    PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                    wakeLock = powerManager.newWakeLock(1, "GCM_LIB");
                }
            }
            // The lock is released after one minute at most.
            wakeLock.acquire(60 * 1000);
            // setClassName modifies the caller's intent object, replacing its component with
            // className inside the context's package.
            intent.setClassName(context, className);
            context.startService(intent);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) {
                String value = "";
                // A key whose value is absent, empty or not a String is logged with an empty
                // value.
                if (!TextUtils.isEmpty(intent.getExtras().getString(key))) {
                    value = intent.getExtras().getString(key);
                }
                Log.d("Bundle Debug", "Key: " + key + " Value: " + value);
            }
        }
    }
}
