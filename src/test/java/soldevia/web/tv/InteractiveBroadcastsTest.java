/*
 * Opens the drawer's interactive broadcasts as a signed-out user and checks where a click on each
 * live channel leads. Each test starts on the home screen; open selects the drawer row and waits
 * until the fragment is shown and its progress bar is hidden, so checks see the finished load.
 * list reads the RecyclerView from whatever fragment is shown, so it is only meaningful while the
 * broadcast list is on screen. Broadcasts are started through ServerClient before the list is
 * opened.
 */
package soldevia.web.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import soldevia.web.tv.fragments.FragmentChannelDetailHomePage;
import soldevia.web.tv.fragments.FragmentInteractiveBroadcast;
import soldevia.web.tv.fragments.FragmentLiveStreamDetailAdPlayer;
import soldevia.web.tv.model.LiveStreamDetail;

/** The drawer's interactive broadcasts: the channels live now, as a guest sees them. */
@RunWith(RobolectricTestRunner.class)
public class InteractiveBroadcastsTest {

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = ScreenSteps.home();
    }

    private RecyclerView list() {
        // Read from the currently shown fragment each time, so a list re-created after Back is
        // found.
        return ScreenSteps.shown(activity).getView().findViewById(R.id.livestreamRecyclerView);
    }

    private void open() throws Exception {
        ScreenSteps.drawer(activity, R.id.lyWatchInteractiveBroadcast);
        // The progress bar being GONE marks the end of loading, so the empty-state test sees the
        // final state and not the loading one.
        AppStart.waitFor(() -> ScreenSteps.shown(activity) instanceof FragmentInteractiveBroadcast
                && activity.findViewById(R.id.topProgressBar).getVisibility() == View.GONE);
    }

    @Test
    public void anOpenChannelsBroadcastPlaysAndAClosedOneOpensItsChannelPage() throws Exception {
        // Ayşe goes live on her open sports channel and on her closed music channel.
        ServerClient.goLive("ayse", "ayse1234", "2", "Derbi canlı");
        ServerClient.goLive("ayse", "ayse1234", "3", "Akustik akşam");
        open();
        AppStart.waitFor(() -> list().getChildCount() == 2);
        // The rows follow the order in which the broadcasts were started, and tvChannelName shows
        // each broadcast's title.
        assertEquals("[Derbi canlı, Akustik akşam]", ScreenSteps.texts(list(), R.id.tvChannelName).toString());

        // The first row belongs to the open channel and opens the live player.
        list().getChildAt(0).performClick();
        AppStart.waitFor(() -> ScreenSteps.shown(activity) instanceof FragmentLiveStreamDetailAdPlayer);
        LiveStreamDetail live = ((FragmentLiveStreamDetailAdPlayer) ScreenSteps.shown(activity)).liveStreamDetail;
        // The open channel's broadcast is a conference, and its URL carries that channel's path.
        assertTrue(live.isConference());
        assertTrue(live.getBroadcastUrl().contains("/live/sahadan-"));

        activity.onBackPressed();
        // Back shows the list again and waits until both rows are there before the second click.
        AppStart.waitFor(() -> ScreenSteps.shown(activity) instanceof FragmentInteractiveBroadcast && list().getChildCount() == 2);
        list().getChildAt(1).performClick();
        AppStart.waitFor(() -> ScreenSteps.shown(activity) instanceof FragmentChannelDetailHomePage);
        // The closed channel's broadcast opens that channel's page, with the same id the broadcast
        // was started on.
        assertEquals("3", ((FragmentChannelDetailHomePage) ScreenSteps.shown(activity)).channelItem.getChannelId());
    }

    @Test
    public void withNothingLiveTheEmptyStateOffersToStartOne() throws Exception {
        open();

        assertTrue(activity.findViewById(R.id.tvEmptyList).isShown());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnStartInteractiveBroadcast).getVisibility());
        // With nothing live the list is hidden and the empty text with its start button shows
        // instead.
        assertEquals(View.GONE, list().getVisibility());
    }
}
