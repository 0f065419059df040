package soldevia.web.tv;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import soldevia.web.tv.activity.SplashActivity;

/**
 * The app's start as the launcher gives it, against the backend replacement: SplashActivity, then
 * the MainActivity it starts.
 */
public final class AppStart {

    private AppStart() {
    }

    private static ActivityController<MainActivity> main;

    public static MainActivity start() throws Exception {
        return start(null);
    }

    /** The start from an intent, e.g. a shared link opened with VIEW. */
    public static MainActivity start(Intent launch) throws Exception {
        Backend.start();
        freshBus();
        // Granted on install, as a device grants the manifest's normal permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        main = Robolectric.buildActivity(MainActivity.class, next).setup();
        return main.get();
    }

    /** Leaves the started MainActivity, so its screens (a playing video's too) leave the event bus. */
    public static void close() {
        main.pause().stop().destroy();
    }

    /** The device's media player plays every stream (a minute long). */
    public static void playsAnyStream() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /** Signs in with the drawer's login form, as a user does; true once the session holds the user. */
    public static boolean signIn(MainActivity activity, String userName, String password) throws InterruptedException {
        activity.findViewById(R.id.lyUserLogin).performClick();
        waitFor(() -> activity.findViewById(R.id.btnLogin) != null);
        ((EditText) activity.findViewById(R.id.etEmailOrUserName)).setText(userName);
        ((EditText) activity.findViewById(R.id.etPassword)).setText(password);
        activity.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> Application.getSessionManager().isLoggedIn());
        return Application.getSessionManager().isLoggedIn();
    }

    /**
     * A start is a new process, with a default EventBus of its own; under Robolectric the tests of
     * one JVM share it, and the activities of earlier tests stay registered on it and would answer
     * this app's events too. The Application registers itself on it as its constructor does.
     */
    private static void freshBus() throws Exception {
        Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
        defaultBus.setAccessible(true);
        defaultBus.set(null, null);
        EventBus.builder().throwSubscriberException(false).installDefaultEventBus();
        EventBus.getDefault().register(RuntimeEnvironment.getApplication());
    }

    /**
     * Lets the main looper's clock and real time run (the network and Picasso answer on their own
     * threads) until the condition holds, for ten seconds at most.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** True once the home feed holds the server's first page. */
    public static boolean feedLoaded(MainActivity activity) {
        RecyclerView feed = activity.findViewById(R.id.mainRecyclerView);
        return feed != null && feed.getAdapter() != null && feed.getAdapter().getItemCount() > 0;
    }
}
