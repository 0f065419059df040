/*
 * Checks following from two places against the server's lists. From the home feed, demo asks to
 * join the closed channel behind the fourth row. The request must appear in channel 3's request
 * list for user 1 and the button must switch to the pending label. From a video screen of channel
 * 4, which demo follows, the same button leaves, and user 1 must drop out of that channel's member
 * list.
 */
package soldevia.web.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J06: asking to join a closed channel from the feed and leaving a followed one from the video
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowTest {

    @After
    public void leave() {
        AppStart.close();
    }

    /** Whether the server lists the user (by id) in the channel's list. */
    private static boolean listed(String list, String channelId, String userId) {
        // Reads at most 50 users from the given list endpoint and checks their userIds.
        return ServerClient.holds(ServerClient.read(list, "channelId", channelId, "size", "50").getAsJsonArray("users"), "userId", userId);
    }

    @Test
    public void feedAsksToJoinAndVideoScreenLeaves() throws Exception {
        MainActivity activity = ScreenSteps.home("demo", "demo1234");
        RecyclerView feed = activity.findViewById(R.id.mainRecyclerView);
        // Row index 3 is a video of a closed channel, so subscribing sends a join request instead
        // of making demo a member.
        View row = ScreenSteps.row(feed, 3);
        assertEquals("Canlı performans: Sahil", ScreenSteps.text(row, R.id.tvVideoTitle));
        assertEquals("Abone ol", ScreenSteps.text(row, R.id.btnSubscribeChannel));
        row.findViewById(R.id.btnSubscribeChannel).performClick();
        // The request is looked for in channel 3's request list, not its member list.
        AppStart.waitFor(() -> listed("getFollowingRequestList", "3", "1"));

        assertEquals("Onay bekleniyor", ScreenSteps.text(row, R.id.btnSubscribeChannel));
        assertTrue(listed("getFollowingRequestList", "3", "1"));

        // The video opened here belongs to channel 4, which demo already follows, so the button
        // offers to leave.
        View screen = ScreenSteps.open(activity, "Java ile ilk adımlar");
        assertEquals("Abonelikten çık", ScreenSteps.text(screen, R.id.btnSubscribeChannel));
        screen.findViewById(R.id.btnSubscribeChannel).performClick();
        // Leaving is confirmed once user 1 is missing from channel 4's member list.
        AppStart.waitFor(() -> !listed("getMemberList", "4", "1"));

        assertEquals("Abone ol", ScreenSteps.text(screen, R.id.btnSubscribeChannel));
        assertTrue(!listed("getMemberList", "4", "1"));
    }
}
