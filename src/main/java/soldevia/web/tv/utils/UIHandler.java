/*
 * Shows long toasts with the application context by sending messages to one lazily created
 * Handler. getInstance starts a HandlerThread on first use and binds the handler to that thread's
 * looper, not the main one, despite the constructor's parameter name. handleUIRequest wraps a
 * string in a DISPLAY_UI_TOAST message, and handleMessage shows it on that thread.
 */
package soldevia.web.tv.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import soldevia.web.tv.Application;

public final class UIHandler extends Handler {

    private static final String TAG = "UIHandler";

    public static final int DISPLAY_UI_TOAST = 0;

    public static final int DISPLAY_UI_DIALOG = 1;

    private static Handler uiHandler;

    private static Object LOCK = UIHandler.class;

    private UIHandler(Looper mainLooper) {
        super(mainLooper);
    }

    public static UIHandler getInstance() {
        if (uiHandler == null) {
            synchronized (LOCK) {
                if (uiHandler == null) {
                    HandlerThread uiThread = new HandlerThread("UIHandler");
                    // The thread must be started first: getLooper waits until the started thread
                    // has prepared its looper. Nothing here ever quits the thread.
                    uiThread.start();
                    uiHandler = new UIHandler(uiThread.getLooper());
                }
            }
        }
        return (UIHandler) uiHandler;
    }

    public static void handleUIRequest(String displayMessageArg) {
        final Message msg = UIHandler.getInstance().obtainMessage(UIHandler.DISPLAY_UI_TOAST);
        msg.obj = displayMessageArg;
        UIHandler.getInstance().sendMessage(msg);
    }

    @Override
    public final void handleMessage(Message msg) {
        // Only DISPLAY_UI_TOAST is acted on; DISPLAY_UI_DIALOG and any other code are dropped.
        // msg.obj must be a String, or null, for the cast to succeed.
        switch (msg.what) {
            case UIHandler.DISPLAY_UI_TOAST:
                Toast.makeText(Application.getInstance().getApplicationContext(), (String) msg.obj, Toast.LENGTH_LONG).show();
                break;
        }
    }
}
