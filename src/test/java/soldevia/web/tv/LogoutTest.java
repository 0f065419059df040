/*
 * Signs the demo account in, confirms through ServerClient.app() that the app's own server session
 * answers getUserInfo, then taps the drawer's logout row and accepts the confirmation dialog. It
 * checks that the drawer is back to its guest label, SessionManager reports signed out, and that
 * same server session now answers with an error.
 */
package soldevia.web.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Signing out from the drawer's logout row. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @After
    public void leave() {
        AppStart.close();
    }

    @Test
    public void drawerLogoutEndsTheServersSessionAndResetsTheDrawer() throws Exception {
        MainActivity activity = AppStart.signedIn("demo", "demo1234");
        // Keeps the app's session so the last request shows the server ended it, not merely that
        // the app forgot it.
        ServerClient appSession = ServerClient.app();
        assertFalse(appSession.post("getUserInfo").has("error"));
        activity.findViewById(R.id.lyLogout).performClick();
        // The tap only asks for confirmation; nothing is logged out until the positive button is
        // clicked.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Çıkış yapmak istediğinizden emin misiniz?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView name = activity.findViewById(R.id.tvMenuUserName);
        // The drawer reset is awaited, because it is not in place as soon as the click returns.
        AppStart.waitFor(() -> "Giriş yap".contentEquals(name.getText()));

        assertEquals("Giriş yap", name.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.lyLogout).getVisibility());
        assertFalse(Application.getSessionManager().isLoggedIn());
        assertTrue(appSession.post("getUserInfo").has("error"));
    }
}
