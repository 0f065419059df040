/*
 * Each test starts with the mehmet account sending a friend request to user id 1, the demo account
 * signed in on the app, and the matching push shown as notification 3. answer picks the
 * notification action with a given title, checks that its PendingIntent starts
 * NotificationActionService, and starts that service with the saved intent as the system would.
 * The tests then poll the server through holdsMehmet until the answer has landed and check that
 * notification 3 was removed.
 */
package soldevia.web.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        // Sent from a separate server session, so the request exists on the server before the
        // notification that answers it is shown.
        ServerClient.signedIn("mehmet", "mehmet1234").post("sendFriendRequest", "userId", "1");
        assertTrue(AppStart.signIn(activity, "demo", "demo1234"));
        Pushes.receive("Arkadaşlık isteği", "Mehmet Demir size arkadaşlık isteği gönderdi.", "requestFriendship", PushNotificationTest.FRIEND_REQUEST);
        // Id 3 is the sender's user id, under which friendship notifications are shown; the tests
        // cannot proceed without it.
        assertNotNull(Pushes.shown(3));
    }

    /** Whether demo's list on the server holds Mehmet. */
    private static boolean holdsMehmet(String endPoint, String key) {
        // Signs in afresh as demo on each call and looks for userId "3" in the named array of that
        // endpoint's reply.
        return ServerClient.holds(ServerClient.signedIn("demo", "demo1234").post(endPoint).getAsJsonArray(key), "userId", "3");
    }

    /** Taps the shown notification's button of that title: the system starts the service it names. */
    private static void answer(String title) throws Exception {
        // findFirst().get() throws when no action has that title, so a missing button fails the
        // test here.
        Notification.Action button = Arrays.stream(Pushes.shown(3).actions).filter(action -> title.contentEquals(action.title)).findFirst().get();
        Intent intent = shadowOf(button.actionIntent).getSavedIntent();
        assertTrue(shadowOf(button.actionIntent).isServiceIntent());
        assertEquals(NotificationUtils.NotificationActionService.class.getName(), intent.getComponent().getClassName());
        // create() runs before startCommand(0, 1), which passes no flags and start id 1, matching
        // the order in which the system drives a service.
        Robolectric.buildService(NotificationUtils.NotificationActionService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void acceptMakesFriendsAndClosesTheNotification() throws Exception {
        answer("Kabul et");
        AppStart.waitFor(() -> holdsMehmet("getUserFriendList", "friendList"));

        assertTrue(holdsMehmet("getUserFriendList", "friendList"));
        assertNull(Pushes.notifications().getNotification(3));
    }

    @Test
    public void refuseDropsTheRequestAndClosesTheNotification() throws Exception {
        answer("Reddet");
        AppStart.waitFor(() -> !holdsMehmet("getFriendRequestList", "friendRequest"));

        assertFalse(holdsMehmet("getFriendRequestList", "friendRequest"));
        // Checking the friend list too shows that refusing dropped the request without making the
        // two friends.
        assertFalse(holdsMehmet("getUserFriendList", "friendList"));
        assertNull(Pushes.notifications().getNotification(3));
    }
}
