/*
 * Initialises FirebaseApp, sets "token-1" as the token Firebase will report, builds
 * FCMInstanceIDService and calls onTokenRefresh directly. The test then polls ServerState until a
 * device with that token exists and checks it was registered with platform "android".
 */
package soldevia.web.tv;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.firebase.iid.FirebaseTokens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import soldevia.web.tv.server.ServerState;
import soldevia.web.tv.services.FCMInstanceIDService;

/** Firebase's token refresh registers the device's push token with the server. */
@RunWith(RobolectricTestRunner.class)
public class PushTokenTest {

    @Test
    public void refreshedTokenIsKeptByTheServer() throws Exception {
        Backend.start();
        Pushes.firebase();
        FirebaseTokens.fetched("token-1");

        // create() runs before get() so the service is set up as the system would before
        // onTokenRefresh is called on it.
        Robolectric.buildService(FCMInstanceIDService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().get().onTokenRefresh();
        // The registration reaches the server after onTokenRefresh returns, hence the wait before
        // reading the device.
        AppStart.waitFor(() -> ServerState.device("token-1") != null);

        assertEquals("android", ServerState.device("token-1").get("platform").getAsString());
    }
}
