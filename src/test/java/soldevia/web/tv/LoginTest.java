package soldevia.web.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import soldevia.web.tv.events.EventLogin;

/**
 * Signing in from FragmentLogin against the backend replacement, as a user does it from the
 * drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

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
        Backend.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        EventBus.getDefault().register(logins);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(logins);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private void signIn(String userName, String password) throws InterruptedException {
        activity.findViewById(R.id.lyUserLogin).performClick();
        waitFor(() -> activity.findViewById(R.id.btnLogin) != null);
        ((EditText) activity.findViewById(R.id.etEmailOrUserName)).setText(userName);
        ((EditText) activity.findViewById(R.id.etPassword)).setText(password);
        activity.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> !logins.events.isEmpty());
    }

    @Test
    public void accountTheServerHoldsIsShownInTheDrawer() throws Exception {
        signIn("demo", "demo1234");
        TextView name = activity.findViewById(R.id.tvMenuUserName);
        waitFor(() -> "Deniz Yılmaz".contentEquals(name.getText()));

        assertTrue(logins.events.get(0).success);
        assertEquals("Deniz Yılmaz", name.getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheServersError() throws Exception {
        signIn("demo", "yanlis");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();

        assertFalse(logins.events.get(0).success);
        assertEquals("Kullanıcı adı veya şifre hatalı.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNotEquals("Deniz Yılmaz", ((TextView) activity.findViewById(R.id.tvMenuUserName)).getText().toString());
    }
}
