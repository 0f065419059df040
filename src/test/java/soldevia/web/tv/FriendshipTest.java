/*
 * Checks friendship requests end to end against the server. In the first test, two other accounts
 * send requests to user 3 through the server before that user signs in. The user then accepts one
 * and refuses the other from the request list on their own page, and the server must keep only the
 * accepted one as a friend. In the second test, demo sends a request from a recommended-user row
 * in the highlights feed and withdraws it with the same button. Each server read goes through a
 * fresh signed-in client for the recipient.
 */
package soldevia.web.tv;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import soldevia.web.tv.fragments.FragmentFriendshipRequestList;
import soldevia.web.tv.fragments.FragmentMain;
import soldevia.web.tv.fragments.FragmentUserDetail;

/** Friendship requests: answered from the own page's list, sent and withdrawn from the feed. */
@RunWith(RobolectricTestRunner.class)
public class FriendshipTest {

    @After
    public void leave() {
        AppStart.close();
    }

    /** The names in a user's list as the server now holds it. */
    private static String names(ServerClient user, String endPoint, String key) {
        // Posts to the endpoint as the given user and joins the userFullName of each entry; an
        // empty list gives "".
        return ServerClient.joined(user.post(endPoint).getAsJsonArray(key), "userFullName");
    }

    private static View rowOf(RecyclerView list, String name) throws InterruptedException {
        // Finds the request row whose user name matches the given text.
        return ScreenSteps.row(list, row -> name.contentEquals(((TextView) row.findViewById(R.id.tvUserName)).getText()));
    }

    @Test
    public void requestsFromTheDrawerAreAcceptedAndRefusedOnTheServer() throws Exception {
        MainActivity activity = AppStart.start();
        // Both requests are sent through the server before the recipient signs in, so the list
        // opened later already holds them.
        ServerClient.signedIn("demo", "demo1234").post("sendFriendRequest", "userId", "3");
        ServerClient.signedIn("ayse", "ayse1234").post("sendFriendRequest", "userId", "3");
        AppStart.signIn(activity, "mehmet", "mehmet1234");
        activity.findViewById(R.id.lyFriendshipRequests).performClick();
        AppStart.waitFor(() -> ScreenSteps.shown(activity) instanceof FragmentUserDetail);
        RecyclerView requests = ScreenSteps.list(ScreenSteps.child(ScreenSteps.shown(activity), FragmentFriendshipRequestList.class), R.id.rvMainList);
        View deniz = rowOf(requests, "Deniz Yılmaz");
        View ayse = rowOf(requests, "Ayşe Kaya");
        // One request is accepted and the other refused; both rows are hidden afterwards.
        deniz.findViewById(R.id.btnAcceptFriendRequest).performClick();
        ayse.findViewById(R.id.btnRejectFriendRequest).performClick();
        ServerClient mehmet = ServerClient.signedIn("mehmet", "mehmet1234");
        // Poll until the server's request list is empty, so both answers have been handled before
        // the asserts.
        AppStart.waitFor(() -> names(mehmet, "getFriendRequestList", "friendRequest").isEmpty());

        assertEquals(View.GONE, deniz.getVisibility());
        assertEquals(View.GONE, ayse.getVisibility());
        assertEquals("", names(mehmet, "getFriendRequestList", "friendRequest"));
        // Only the accepted request turned into a friendship; the refused one left no friend
        // entry.
        assertEquals("Deniz Yılmaz", names(mehmet, "getUserFriendList", "friendList"));
    }

    @Test
    public void requestSentFromTheFeedIsWithdrawnWithTheSameButton() throws Exception {
        MainActivity activity = AppStart.signedIn("demo", "demo1234");
        // The guest's feed had no people to recommend; the drawer's highlights row shows the
        // user's own.
        activity.findViewById(R.id.lyUserLogin).performClick();
        AppStart.waitFor(() -> ScreenSteps.shown(activity) instanceof FragmentUserDetail);
        activity.findViewById(R.id.lyHighlights).performClick();
        AppStart.waitFor(() -> ScreenSteps.shown(activity) instanceof FragmentMain && ScreenSteps.shown(activity).getView() != null);
        RecyclerView feed = ScreenSteps.list(ScreenSteps.shown(activity), R.id.mainRecyclerView);
        // Waiting for more than seven items gives the recommended-users row time to load before it
        // is searched.
        AppStart.waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 7);
        Button button = ScreenSteps.inFeed(activity, "Mehmet Demir", R.id.llRecommedUser).findViewById(R.id.btnFriendshipRequest);
        // The recipient's client is signed in before the click, so the polling below reads that
        // account's request list.
        ServerClient mehmet = ServerClient.signedIn("mehmet", "mehmet1234");
        button.performClick();
        AppStart.waitFor(() -> !names(mehmet, "getFriendRequestList", "friendRequest").isEmpty());

        assertEquals("Deniz Yılmaz", names(mehmet, "getFriendRequestList", "friendRequest"));
        // After sending, the button switches to the pending label.
        assertEquals("Bekleniyor", button.getText().toString());

        // A second click on the same pending button withdraws the request, and the recipient's
        // request list empties again.
        button.performClick();
        AppStart.waitFor(() -> names(mehmet, "getFriendRequestList", "friendRequest").isEmpty());
        assertEquals("", names(mehmet, "getFriendRequestList", "friendRequest"));
    }
}
