package soldevia.web.tv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import soldevia.web.tv.activity.SplashActivity;
import soldevia.web.tv.conference.ConferenceActivity;
import soldevia.web.tv.model.UserInfo;
import soldevia.web.tv.utils.SessionManager;

/**
 * The app's start as the launcher gives it, against the backend replacement: SplashActivity, then
 * the MainActivity it starts and the ConferenceActivity that one starts; signing in; leaving it.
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
        // Granted on install, as a device grants the manifest's normal permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        main = Robolectric.buildActivity(MainActivity.class, next).setup();
        return main.get();
    }

    /** The start with the permissions a conference or a recording asks for granted. */
    static MainActivity started() throws Exception {
        MainActivity main = start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        return main;
    }

    /** The ConferenceActivity the activity started, built as the system would. */
    static ActivityController<ConferenceActivity> opened(FragmentActivity from) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(ConferenceActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ConferenceActivity.class, next).setup();
    }

    /** The start, signed in with the drawer's login form. */
    public static MainActivity signedIn(String userName, String password) throws Exception {
        MainActivity activity = start();
        signIn(activity, userName, password);
        return activity;
    }

    /** Leaves the started MainActivity, so its screens (a playing video's too) leave the event bus. */
    public static void close() {
        if (main != null) {
            main.pause().stop().destroy();
            main = null;
        }
    }

    /** The user leaves the app and comes back to it. */
    static void leaveAndReturn() {
        main.pause().stop().restart().resume();
    }

    /** Demo signed in on an earlier run: the login session SessionManager stores (no server session). */
    public static void storedSession() {
        UserInfo user = new Gson().fromJson("{\"userId\":\"1\",\"userName\":\"demo\",\"userFullName\":\"Deniz Yılmaz\"}", UserInfo.class);
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).createLoginSession("userSession", user);
    }

    /** The device's media player plays every stream (a minute long). */
    public static void playsAnyStream() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /** The drawer's login row, once the login form shows. */
    public static void openLoginForm(MainActivity activity) throws InterruptedException {
        activity.findViewById(R.id.lyUserLogin).performClick();
        waitFor(() -> activity.findViewById(R.id.btnLogin) != null);
    }

    /** Types into the login form and presses its button. */
    public static void submitLogin(MainActivity activity, String userName, String password) {
        ((EditText) activity.findViewById(R.id.etEmailOrUserName)).setText(userName);
        ((EditText) activity.findViewById(R.id.etPassword)).setText(password);
        activity.findViewById(R.id.btnLogin).performClick();
    }

    /**
     * Signs in as a user does: closes a guest's room dialog, then sends the drawer's login form;
     * true once the session holds the user, the drawer shows the account and the home feed is back.
     */
    public static boolean signIn(MainActivity activity, String userName, String password) throws InterruptedException {
        waitFor(() -> feedLoaded(activity));
        DialogFragment room = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("conferenceCreateRoomDialog");
        if (room != null && room.getView() != null) {
            room.getView().findViewById(R.id.ibtnCloseDialog).performClick();
        }
        openLoginForm(activity);
        submitLogin(activity, userName, password);
        return waitFor(() -> Application.getSessionManager().isLoggedIn() && activity.findViewById(R.id.tvGotoProfile).getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.btnLogin) == null && feedLoaded(activity));
    }

    /**
     * Lets the main looper's clock and real time run (the network and Picasso answer on their own
     * threads) until the condition holds, for ten seconds at most; whether it holds.
     */
    public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    /** True once the home feed shows the server's first page (its rows are laid out). */
    public static boolean feedLoaded(MainActivity activity) {
        RecyclerView feed = activity.findViewById(R.id.mainRecyclerView);
        return feed != null && feed.getAdapter() != null && feed.getAdapter().getItemCount() > 0 && feed.getChildCount() > 0;
    }
}
