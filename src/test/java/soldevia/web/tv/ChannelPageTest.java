/*
 * Robolectric tests of the channel page reached from a home feed row, each signed in as demo
 * through AppStart. The first test checks the owner's view: the header images, the subscriber and
 * privacy labels, the owner bar in place of the visitor bar, the three tabs and the channel's
 * video list. The other two tests view other channels as a visitor. One taps the friendship button
 * of an open channel, and the other sends a join request on a closed channel and confirms it by
 * asking the server for the pending count.
 */
package soldevia.web.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import soldevia.web.tv.fragments.FragmentChannelDetail;

/** The channel page, opened from the channel of a home feed row. */
@RunWith(RobolectricTestRunner.class)
public class ChannelPageTest {

    @After
    public void tearDown() {
        // Runs after every test, so that each test starts its own app through AppStart instead of
        // reusing one left open by an earlier test.
        AppStart.close();
    }

    @Test
    public void ownerSeesHeaderTabsWithTheChannelsVideosAndTheOwnersBar() throws Exception {
        MainActivity activity = AppStart.signedIn("demo", "demo1234");
        View page = ScreenSteps.openChannelFromFeed(activity, "haberhatti", "Haber Hattı");
        ImageView cover = page.findViewById(R.id.ivCoverPhoto);
        ImageView logo = page.findViewById(R.id.ivProfilePhoto);
        RecyclerView videos = page.findViewById(R.id.vpContainer).findViewById(R.id.mainRecyclerView);
        // The cover, the logo and the video list fill in later than the page itself, so the
        // assertions below wait until both images hold bitmaps and the list has an adapter.
        AppStart.waitFor(() -> cover.getDrawable() instanceof BitmapDrawable && logo.getDrawable() instanceof BitmapDrawable
                && videos.getAdapter() != null);

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container) instanceof FragmentChannelDetail);
        assertEquals("1 abone", ScreenSteps.text(page, R.id.tvChannelFollowers));
        assertEquals("Herkese açık kanal", ScreenSteps.text(page, R.id.tvChannelPrivacy));
        // haberhatti is demo's own channel here, so the owner option list shows and the visitor
        // option list must stay hidden.
        assertTrue(page.findViewById(R.id.llMyChannelOptionList).isShown());
        assertFalse(page.findViewById(R.id.llOptionList).isShown());
        for (String tab : new String[] {"Akış", "Videolar", "Üyeler"}) {
            // Passing the tab name as the message makes a failure name the missing tab.
            assertNotNull(tab, ScreenSteps.find(page, tab));
        }
        // The seed's two videos of the channel, newest first.
        assertEquals(2, videos.getAdapter().getItemCount());
        assertEquals("Hafta sonu hava durumu", ScreenSteps.text(videos.getLayoutManager().findViewByPosition(0), R.id.tvVideoTitle));
    }

    @Test
    public void visitorsFriendshipButtonTakesATapBeforeAnyStatus() throws Exception {
        MainActivity activity = AppStart.signedIn("demo", "demo1234");
        View page = ScreenSteps.openChannelFromFeed(activity, "sahadan", "Sahadan");
        // The test waits for the visitor option list to show, so that the tap below reaches a
        // button that is on screen.
        AppStart.waitFor(() -> page.findViewById(R.id.llOptionList).isShown());
        page.findViewById(R.id.llFriendship).performClick();
        // Only visibility is checked: after one tap the button is still shown, whatever status it
        // goes on to display.
        assertTrue(page.findViewById(R.id.llFriendship).isShown());
    }

    @Test
    public void closedChannelShowsVisitorsTheJoinRequestAndNoTabs() throws Exception {
        MainActivity activity = AppStart.signedIn("demo", "demo1234");
        // The channel recommended in the feed.
        ScreenSteps.inFeed(activity, "akustik", R.id.llRecommedChannel).performClick();
        // The channel page replaces the feed inside the main fragment container, so its texts are
        // looked up there.
        View page = activity.findViewById(R.id.main_fragment_container);
        ScreenSteps.waitForText(page, "Akustik Geceler");

        assertEquals("Kilitli kanal", ScreenSteps.text(page, R.id.tvChannelPrivacy));
        // On a closed channel the visitor sees neither the owner bar nor the "Akış" tab; only the
        // join button is offered.
        assertFalse(page.findViewById(R.id.llMyChannelOptionList).isShown());
        assertNull(ScreenSteps.find(page, "Akış"));
        TextView join = page.findViewById(R.id.btnRequestJoinChannel);
        assertTrue(join.isShown());

        join.performClick();
        // The seed's one waiting request and the new one.
        assertTrue(AppStart.waitFor(() -> ServerClient.app().post("getChannelUserCounts", "channelId", "3")
                .getAsJsonObject("userCount").get("pendingRequest").getAsInt() == 2));
        // Once the server holds the request, the same button turns into the "İsteği geri al"
        // action.
        assertEquals("İsteği geri al", join.getText().toString());
    }
}
