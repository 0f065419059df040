/*
 * Each test starts the backend and restores a stored demo session without opening MainActivity,
 * then sends a friend-request push through Pushes.receive. One test checks that notification 3
 * carries the push's title and text and a large icon from the sender's avatar. The other sends the
 * push once with notifications turned off in SessionManager and once after logging out, and
 * expects nothing under id 3. FRIEND_REQUEST is the payload NotificationActionTest reuses.
 */
package soldevia.web.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Notification;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import soldevia.web.tv.utils.SessionManager;

/** A push reaches FCMDataReceiver and NotificationUtils shows it with its picture. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    /**
     * userId "3" is what makes the notification's id 3.
     */
    static final String FRIEND_REQUEST = "{\"userInfo\":{\"userId\":\"3\",\"userFullName\":\"Mehmet Demir\",\"userAvatar\":\"https://videoportal.example/img/user-3.png\"}}";

    /** Demo signed in on an earlier run; the app is not on screen. */
    @Before
    public void signedIn() throws Exception {
        Backend.start();
        AppStart.storedSession();
    }

    @Test
    public void friendRequestIsShownWithTheSendersPicture() throws Exception {
        Pushes.receive("Arkadaşlık isteği", "Mehmet Demir size arkadaşlık isteği gönderdi.", "requestFriendship", FRIEND_REQUEST);
        // A friendship notification goes under the sender's id.
        Notification shown = Pushes.shown(3);

        assertEquals("Arkadaşlık isteği", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Mehmet Demir size arkadaşlık isteği gönderdi.", shown.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(shown.getLargeIcon());
    }

    @Test
    public void nothingIsShownWithPushesOffOrSignedOut() throws Exception {
        // Notifications off in the stored settings: the first push must be dropped for that reason
        // alone.
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).createNotification(false);
        Pushes.receive("Arkadaşlık isteği", "", "requestFriendship", FRIEND_REQUEST);
        // Turned back on, so the second push can be dropped only because the user is signed out.
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).createNotification(true);
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).logoutUser();
        Pushes.receive("Arkadaşlık isteği", "", "requestFriendship", FRIEND_REQUEST);

        // shown returns null once its wait runs out, so neither push produced a notification.
        assertEquals(null, Pushes.shown(3));
    }
}
