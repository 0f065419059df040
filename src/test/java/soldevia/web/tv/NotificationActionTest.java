package soldevia.web.tv;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import soldevia.web.tv.server.ServerState;
import soldevia.web.tv.services.NotificationUtils;

/**
 * The friend request notification's actions: NotificationActionService answers the request on the
 * server and takes the notification away.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationActionTest {

    @Before
    public void mehmetAsksDemo() throws Exception {
        MainActivity activity = AppStart.start();
        ServerState.askFriendship("3", "1");
        assertTrue(AppStart.signIn(activity, "demo", "demo1234"));
        Pushes.receive("Arkadaşlık isteği", "Mehmet Demir size arkadaşlık isteği gönderdi.", "requestFriendship", PushNotificationTest.FRIEND_REQUEST);
        assertNotNull(Pushes.shown(3));
    }

    private static void answer(String action) {
        Robolectric.buildService(NotificationUtils.NotificationActionService.class, new Intent(action).putExtra("userId", "3")).create().startCommand(0, 1);
    }

    @Test
    public void acceptMakesFriendsAndClosesTheNotification() throws Exception {
        answer("FRIEND_ACCEPT");
        AppStart.waitFor(() -> ServerState.friends("1", "3"));

        assertTrue(ServerState.friends("1", "3"));
        assertNull(Pushes.notifications().getNotification(3));
    }

    @Test
    public void refuseDropsTheRequestAndClosesTheNotification() throws Exception {
        answer("FRIEND_REJECT");
        AppStart.waitFor(() -> !ServerState.asksFriendship("3", "1"));

        assertFalse(ServerState.asksFriendship("3", "1"));
        assertFalse(ServerState.friends("1", "3"));
        assertNull(Pushes.notifications().getNotification(3));
    }
}
