/*
 * Checks the home feed's RecyclerView: paging from the server, and what each kind of row opens.
 * Each test starts on the home screen, and ServerClient changes server data before a refresh, so
 * the exact row count to wait for is known in advance. row fetches a feed row through ScreenSteps,
 * refresh pulls to refresh and waits for a given count, and back checks which fragment a click
 * opened, presses Back and waits until the feed is loaded again.
 */
package soldevia.web.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import soldevia.web.tv.fragments.FragmentAdPlayer;
import soldevia.web.tv.fragments.FragmentChannelDetailHomePage;
import soldevia.web.tv.fragments.FragmentLiveStreamDetailAdPlayer;
import soldevia.web.tv.fragments.FragmentMain;
import soldevia.web.tv.fragments.FragmentUserDetailHomePage;

/** The home feed: its pages from the server and what its rows open. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // ScreenSteps.home brings up the home screen signed out; tests that need an account sign
        // in themselves.
        activity = ScreenSteps.home();
    }

    private RecyclerView feed() {
        // Looked up again on each call, so a feed re-created after Back is found anew.
        return activity.findViewById(R.id.mainRecyclerView);
    }

    private View row(int position) throws Exception {
        return ScreenSteps.row(feed(), position);
    }

    /**
     * Waits for an exact item count, so extra or missing rows keep the wait going rather than
     * passing.
     */
    private void refresh(int rows) throws Exception {
        ScreenSteps.pullToRefresh(activity.findViewById(R.id.swipeRefreshLayout));
        AppStart.waitFor(() -> feed().getAdapter().getItemCount() == rows);
    }

    /**
     * Waits for the opened fragment before asserting on it, then waits for the feed to load again
     * after Back so later row lookups see the refreshed rows.
     */
    private void back(Class<?> opened) throws Exception {
        AppStart.waitFor(() -> opened.isInstance(ScreenSteps.shown(activity)));
        assertTrue(opened.isInstance(ScreenSteps.shown(activity)));
        activity.onBackPressed();
        AppStart.waitFor(() -> ScreenSteps.shown(activity) instanceof FragmentMain && AppStart.feedLoaded(activity));
    }

    @Test
    public void pullToRefreshAndScrollingLoadTheServersNewRows() throws Exception {
        // Meanwhile Ayşe goes live and Deniz uploads five videos: eleven in all, one page and one.
        ServerClient.goLive("ayse", "ayse1234", "2", "Derbi canlı");
        // Five new uploads, numbered 1 to 5; the last one is the newest.
        for (int i = 1; i <= 5; i++) {
            ServerClient.upload("demo", "1", "Yeni video " + i);
        }
        // After the refresh the live broadcast is first and the newest upload comes right after
        // it.
        refresh(12);

        assertEquals("Derbi canlı", ScreenSteps.text(row(0), R.id.tvVideoTitle));
        assertEquals("sahadan", ScreenSteps.text(row(0), R.id.tvChannelName));
        // The live badge is visible on the live row.
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.tvLivestream).getVisibility());
        assertEquals("Yeni video 5", ScreenSteps.text(row(1), R.id.tvVideoTitle));

        // One large scroll reaches the end of the list and makes the feed ask for its next page,
        // which adds one row here.
        feed().scrollBy(0, 100000);
        AppStart.waitFor(() -> feed().getAdapter().getItemCount() == 13);
        assertEquals("Günün özeti", ScreenSteps.text(row(12), R.id.tvVideoTitle));
    }

    @Test
    public void scrollingPastTheOnlyPageAsksForNothingMore() throws Exception {
        // Same end-of-list scroll as above, but the server holds only one page here.
        feed().scrollBy(0, 100000);
        // Bounds the wait itself: the condition turns true after two seconds even if no row
        // arrives, so a missing page ends the wait instead of blocking.
        long later = System.currentTimeMillis() + 2000;
        AppStart.waitFor(() -> feed().getAdapter().getItemCount() > 7 || System.currentTimeMillis() > later);

        // Still 7 rows: the first page was the only one and nothing was appended.
        assertEquals(7, feed().getAdapter().getItemCount());
    }

    @Test
    public void rowsOpenTheLiveStreamTheChannelTheVideoAndTheUser() throws Exception {
        // Signing in adds the recommendation rows listed below to the feed.
        AppStart.signIn(activity, "demo", "demo1234");
        ServerClient.goLive("ayse", "ayse1234", "2", "Derbi canlı");
        // Live, Hafta sonu (haberhatti), Java (kodlab), channels to follow, Canlı performans,
        // people to meet, and three older videos.
        refresh(9);

        row(0).findViewById(R.id.ivVideoThumb).performClick();
        // back asserts the live detail fragment opened and returns to a reloaded feed.
        back(FragmentLiveStreamDetailAdPlayer.class);
        row(2).findViewById(R.id.imgChannelLogo).performClick();
        back(FragmentChannelDetailHomePage.class);
        // After coming back, row 2 still holds the video whose channel logo was clicked, so the
        // feed order did not change.
        assertEquals("Java ile ilk adımlar", ScreenSteps.text(row(2), R.id.tvVideoTitle));
        row(1).findViewById(R.id.ivVideoThumb).performClick();
        AppStart.waitFor(() -> ScreenSteps.shown(activity) instanceof FragmentAdPlayer);
        assertEquals("6", ((FragmentAdPlayer) ScreenSteps.shown(activity)).videoId);
        back(FragmentAdPlayer.class);
        // Row 5 is the people-to-meet row; clicking its user opens that user's page.
        row(5).findViewById(R.id.llRecommedUser).performClick();
        AppStart.waitFor(() -> ScreenSteps.shown(activity) instanceof FragmentUserDetailHomePage);

        assertEquals("3", ((FragmentUserDetailHomePage) ScreenSteps.shown(activity)).user.getUserId());
    }

    @Test
    public void followingOrBefriendingARecommendationTakesItOffTheFeed() throws Exception {
        AppStart.signIn(activity, "demo", "demo1234");
        // Without a live broadcast the signed-in feed has one row fewer, so channel
        // recommendations are at row 2 and people at row 4.
        refresh(8);
        ViewGroup channels = row(2).findViewById(R.id.llRecommedList);
        assertEquals("[akustik]", ScreenSteps.texts(channels, R.id.tvChannelName).toString());
        channels.findViewById(R.id.btnSubscribeChannel).performClick();
        // The recommendation disappears once the follow request is done, which is polled because
        // it waits for the server.
        AppStart.waitFor(() -> channels.getChildCount() == 0);
        ViewGroup people = row(4).findViewById(R.id.llRecommedList);
        assertEquals("[Mehmet Demir]", ScreenSteps.texts(people, R.id.tvFullName).toString());
        people.findViewById(R.id.btnFriendshipRequest).performClick();
        AppStart.waitFor(() -> people.getChildCount() == 0);

        assertEquals(0, channels.getChildCount());
        assertEquals(0, people.getChildCount());
        // The closed channel holds Deniz's request to join, and Mehmet has Deniz's friend request.
        assertEquals("0", ServerClient.signedIn("demo", "demo1234").post("getChannelDetails", "channelId", "3").getAsJsonObject("channelInfo").get("channelFollowStatus").getAsString());
        assertTrue(ServerClient.holds(ServerClient.signedIn("mehmet", "mehmet1234").post("getFriendRequestList").getAsJsonArray("friendRequest"), "userFullName", "Deniz Yılmaz"));
    }
}
