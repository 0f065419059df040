/*
 * Drives MainActivity's login form through AppStart helpers and checks the drawer, the app's
 * playlist state and the EventLogin events posted on the default EventBus. setUp starts the
 * activity, registers the Logins collector and only then opens the form, so every test begins with
 * the form shown and an empty event list. tearDown unregisters before closing, so one test's
 * events never reach the next. The tests cover a password sign-in, a refused password followed by
 * a retry, an empty field caught before any request, and a Twitter session handed straight to the
 * login button's callback.
 */
package soldevia.web.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import soldevia.web.tv.events.EventLogin;

/**
 * Signing in from FragmentLogin against the backend replacement, as a user does it from the
 * drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Collects each EventLogin posted while registered, in arrival order, so a test reads
     * events.get(0) as the outcome of its first sign-in.
     */
    public static class Logins {
        final List<EventLogin> events = new ArrayList<>();

        @Subscribe
        public void onLogin(EventLogin event) {
            events.add(event);
        }
    }

    private final Logins logins = new Logins();
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = AppStart.start();
        // Registered before the form opens so that no event from a submission can be posted while
        // the collector is absent.
        EventBus.getDefault().register(logins);
        AppStart.openLoginForm(activity);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(logins);
        AppStart.close();
    }

    private String drawerName() {
        return ((TextView) activity.findViewById(R.id.tvMenuUserName)).getText().toString();
    }

    @Test
    public void accountTheServerHoldsIsShownInTheDrawerWithItsPlaylists() throws Exception {
        AppStart.submitLogin(activity, "ayse", "ayse1234");
        // Waits until the user playlist is loaded and non-empty, since the get(0) on the playlist
        // below would fail on a null or empty list.
        AppStart.waitFor(() -> Application.getUserPlaylist() != null && !Application.getUserPlaylist().isEmpty());

        assertTrue(logins.events.get(0).success);
        assertEquals("Ayşe Kaya", drawerName());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lyLogout).getVisibility());
        assertEquals("Spor özetleri", Application.getUserPlaylist().get(0).getPlaylistName());
    }

    @Test
    public void wrongPasswordShowsTheServersErrorAndARetrySignsIn() throws Exception {
        AppStart.submitLogin(activity, "demo", "yanlis");

        // The refusal text is read from the dialog, and the event below records the failed attempt
        // with success false.
        assertEquals("Kullanıcı adı veya şifre hatalı.", ScreenSteps.dialogMessage());
        assertFalse(logins.events.get(0).success);
        // assertNotEquals instead of a fixed guest label: it only proves the demo account's name
        // was not put in the drawer.
        assertNotEquals("Deniz Yılmaz", drawerName());

        // The refusal hid the account menu; the next sign-in shows it again.
        AppStart.submitLogin(activity, "demo", "demo1234");
        AppStart.waitFor(() -> "Deniz Yılmaz".equals(drawerName()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lyUserMenu).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llNotificationsMain).getVisibility());
    }

    @Test
    public void emptyFieldIsRefusedBeforeTheServer() throws Exception {
        AppStart.submitLogin(activity, "demo", "");

        assertEquals("Tüm alanları doldurun.", ScreenSteps.dialogMessage());
        // No EventLogin at all shows the form stopped before a request was sent, not that the
        // server refused it.
        assertTrue(logins.events.isEmpty());
        // A guest's drawer offers no account rows.
        assertEquals(View.GONE, activity.findViewById(R.id.lyLogout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lyMyVideos).getVisibility());
    }

    @Test
    public void twitterAccountHandedToTheButtonsCallbackSignsIn() throws Exception {
        // The phone-state permission is granted before the callback runs, as if the user had
        // allowed it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TwitterLoginButton button = activity.findViewById(R.id.btnLoginWithTwitter);
        // Calling the button's callback directly skips the Twitter web flow; the session carries
        // user id 42 and the display name the drawer must show.
        button.getCallback().success(new Result<>(new TwitterSession(new TwitterAuthToken("token", "secret"), 42L, "Tuna Kuş"), null));
        AppStart.waitFor(() -> "Tuna Kuş".equals(drawerName()));

        assertTrue(logins.events.get(0).success);
        // The app account name is built from the Twitter id: id 42 gives "tw_42".
        assertEquals("tw_42", logins.events.get(0).user.getUserName());
    }
}
