/*
 * Puts the running app offline under Robolectric and checks the connectivity dialog and its retry
 * button. Setup starts the app, saves the active NetworkInfo, clears it, broadcasts
 * CONNECTIVITY_ACTION and drains the main looper, so each test begins with the dialog already
 * built. One test restores the saved network before retrying and expects the same dialog to close.
 * The other retries while still offline and expects a fresh dialog in its place.
 */
package soldevia.web.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;

/** Losing the network shows NoInternetDialog; its retry closes it once the network is back. */
@RunWith(RobolectricTestRunner.class)
public class ConnectivityTest {

    private ShadowConnectivityManager network;
    private NetworkInfo connected;
    private AlertDialog dialog;

    @Before
    public void networkIsLost() throws Exception {
        MainActivity activity = AppStart.start();
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        network = shadowOf(manager);
        // Keep the connected info before clearing it, because after setActiveNetworkInfo(null) the
        // manager can no longer hand it back for the first test to restore.
        connected = manager.getActiveNetworkInfo();
        network.setActiveNetworkInfo(null);
        // Clearing the network info changes nothing on screen by itself; the app only reacts once
        // this broadcast reaches it.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The receiver runs on the main looper, so it must be drained before the latest dialog can
        // be fetched.
        shadowOf(Looper.getMainLooper()).idle();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private void retry() {
        // Drain the looper after the click so the network check and any new dialog finish before
        // the asserts read them.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void retryClosesTheDialogOnceTheNetworkIsBack() {
        assertTrue(dialog.isShowing());
        assertEquals("İnternet bağlantısı yok. Lütfen bağlantınızı kontrol edin.", shadowOf(dialog).getMessage().toString());

        network.setActiveNetworkInfo(connected);
        retry();

        assertFalse(dialog.isShowing());
        // Still the latest dialog, so no replacement was built once the network was back.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void retryWhileStillOfflineShowsTheDialogAgain() {
        retry();

        // Retrying offline builds a new dialog instead of reopening the old one.
        assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
