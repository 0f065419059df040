package soldevia.web.tv;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import soldevia.web.tv.activity.SplashActivity;

/**
 * The app's start as the launcher gives it, against the backend replacement: SplashActivity, then
 * the MainActivity it starts.
 */
public final class AppStart {

    private AppStart() {
    }

    public static MainActivity start() throws Exception {
        Backend.start();
        // A new process: nothing an earlier test's app subscribed stays on the bus, and this
        // test's Application is on it as its onCreate puts it on a fresh bus.
        Map<Object, ?> subscribers = ReflectionHelpers.getField(EventBus.getDefault(), "typesBySubscriber");
        for (Object subscriber : new ArrayList<>(subscribers.keySet())) {
            EventBus.getDefault().unregister(subscriber);
        }
        EventBus.getDefault().register(RuntimeEnvironment.getApplication());
        // Granted on install, as a device grants the manifest's normal permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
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
