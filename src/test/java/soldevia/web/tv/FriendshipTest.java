package soldevia.web.tv;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonElement;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import soldevia.web.tv.customview.RecommedUserLayoutItem;
import soldevia.web.tv.fragments.FragmentFriendshipRequestList;
import soldevia.web.tv.fragments.FragmentMain;
import soldevia.web.tv.fragments.FragmentUserDetail;

/** Friendship requests: answered from the own page's list, sent and withdrawn from the feed. */
@RunWith(RobolectricTestRunner.class)
public class FriendshipTest {

    @Rule
    public final OpenApp app = new OpenApp();

    /** The names in a user's list as the server now holds it. */
    private static String names(ServerClient user, String endPoint, String key) throws Exception {
        StringBuilder names = new StringBuilder();
        for (JsonElement item : user.post(endPoint).getAsJsonArray(key)) {
            names.append(names.length() > 0 ? ", " : "").append(item.getAsJsonObject().get("userFullName").getAsString());
        }
        return names.toString();
    }

    private static String serverNames(ServerClient user, String endPoint, String key) {
        try {
            return names(user, endPoint, key);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static View rowOf(RecyclerView list, String name) throws InterruptedException {
        for (int i = 0; ; i++) {
            View row = Screens.row(list, i);
            if (name.contentEquals(((TextView) row.findViewById(R.id.tvUserName)).getText())) {
                return row;
            }
        }
    }

    @Test
    public void requestsFromTheDrawerAreAcceptedAndRefusedOnTheServer() throws Exception {
        MainActivity activity = app.start();
        ServerClient.signedIn("demo", "demo1234").post("sendFriendRequest", "userId", "3");
        ServerClient.signedIn("ayse", "ayse1234").post("sendFriendRequest", "userId", "3");
        SignIn.as(activity, "mehmet", "mehmet1234", "Mehmet Demir");
        activity.findViewById(R.id.lyFriendshipRequests).performClick();
        AppStart.waitFor(() -> Screens.shown(activity) instanceof FragmentUserDetail);
        RecyclerView requests = Screens.list(Screens.child(Screens.shown(activity), FragmentFriendshipRequestList.class), R.id.rvMainList);
        View deniz = rowOf(requests, "Deniz Yılmaz");
        View ayse = rowOf(requests, "Ayşe Kaya");
        deniz.findViewById(R.id.btnAcceptFriendRequest).performClick();
        ayse.findViewById(R.id.btnRejectFriendRequest).performClick();
        ServerClient mehmet = ServerClient.signedIn("mehmet", "mehmet1234");
        AppStart.waitFor(() -> serverNames(mehmet, "getFriendRequestList", "friendRequest").isEmpty());

        assertEquals(View.GONE, deniz.getVisibility());
        assertEquals(View.GONE, ayse.getVisibility());
        assertEquals("", names(mehmet, "getFriendRequestList", "friendRequest"));
        assertEquals("Deniz Yılmaz", names(mehmet, "getUserFriendList", "friendList"));
    }

    /** The recommended user's card in the home feed, scrolled to. */
    private static RecommedUserLayoutItem card(RecyclerView feed, String name) throws InterruptedException {
        for (int i = 0; i < feed.getAdapter().getItemCount(); i++) {
            feed.scrollToPosition(i);
            View row = Screens.row(feed, i);
            for (View view : row.getTouchables()) {
                if (view.getParent() instanceof RecommedUserLayoutItem
                        && name.contentEquals(((TextView) ((View) view.getParent()).findViewById(R.id.tvFullName)).getText())) {
                    return (RecommedUserLayoutItem) view.getParent();
                }
            }
        }
        return null;
    }

    @Test
    public void requestSentFromTheFeedIsWithdrawnWithTheSameButton() throws Exception {
        MainActivity activity = SignIn.asDemo(app.start());
        // The guest's feed had no people to recommend; the drawer's highlights row shows the
        // user's own.
        activity.findViewById(R.id.lyUserLogin).performClick();
        AppStart.waitFor(() -> Screens.shown(activity) instanceof FragmentUserDetail);
        activity.findViewById(R.id.lyHighlights).performClick();
        AppStart.waitFor(() -> Screens.shown(activity) instanceof FragmentMain && Screens.shown(activity).getView() != null);
        RecyclerView feed = Screens.list(Screens.shown(activity), R.id.mainRecyclerView);
        AppStart.waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 7);
        Button button = card(feed, "Mehmet Demir").findViewById(R.id.btnFriendshipRequest);
        ServerClient mehmet = ServerClient.signedIn("mehmet", "mehmet1234");
        button.performClick();
        AppStart.waitFor(() -> !serverNames(mehmet, "getFriendRequestList", "friendRequest").isEmpty());

        assertEquals("Deniz Yılmaz", names(mehmet, "getFriendRequestList", "friendRequest"));
        assertEquals("Bekleniyor", button.getText().toString());

        button.performClick();
        AppStart.waitFor(() -> serverNames(mehmet, "getFriendRequestList", "friendRequest").isEmpty());
        assertEquals("", names(mehmet, "getFriendRequestList", "friendRequest"));
    }
}
