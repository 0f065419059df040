/*
 * Checks the video screen against the test server. A feed row opens a video whose title, view
 * count and description show and whose source plays. Sharing it sends the title and the server's
 * share link, and the view is counted once. A user's playlist then opens its first video with the
 * playlist pane and moves to the next video when the first one ends. ScreenSteps drives
 * navigation, and AppStart.close runs after each test.
 */
package soldevia.web.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J03: the video screen shows the video, plays it, shares it and plays a playlist on. */
@RunWith(RobolectricTestRunner.class)
public class WatchVideoTest {

    @After
    public void leave() {
        // JUnit runs this after every test, whether it passes or fails.
        AppStart.close();
    }

    @Test
    public void feedRowOpensTheVideoThatPlaysAndShares() throws Exception {
        MainActivity activity = ScreenSteps.home();
        View screen = ScreenSteps.open(activity, "Hafta sonu hava durumu");
        // Playback starts after the screen appears, so the wait comes before the assertions.
        AppStart.waitFor(() -> ScreenSteps.playing("https://videoportal.example/media/video-6.mp4"));

        assertEquals("Hafta sonu hava durumu", ScreenSteps.text(screen, R.id.tvVideoTitle));
        // The screen shows 97, and the server reads 98 afterwards: opening added exactly one view.
        assertEquals("97 izlenme", ScreenSteps.text(screen, R.id.tvViewCounter));
        assertEquals("Hafta sonu için tahminler.", ScreenSteps.text(screen, R.id.tvVideoDescription));
        assertTrue(ScreenSteps.playing("https://videoportal.example/media/video-6.mp4"));
        // The player's control bar names the video too.
        assertNotNull(ScreenSteps.find(screen.findViewById(R.id.videoSurfaceContainer), "Hafta sonu hava durumu"));

        screen.findViewById(R.id.lyShare).performClick();
        // The share click starts a chooser, and the ACTION_SEND intent itself is carried in the
        // chooser's EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String link = ServerClient.read("getVideoDetail", "videoId", "6").getAsJsonObject("video").getAsJsonObject("shareInfo").get("url").getAsString();
        // The shared text is the title, a newline, then the url from getVideoDetail's shareInfo.
        assertEquals("Hafta sonu hava durumu\n" + link, share.getStringExtra(Intent.EXTRA_TEXT));
        // This viewing is counted once.
        assertEquals(98, ServerClient.read("getVideoDetail", "videoId", "6").getAsJsonObject("video").getAsJsonObject("videoInfo").get("videoViews").getAsInt());
    }

    @Test
    public void playlistVideoShowsThePaneAndTheNextPlaysAtItsEnd() throws Exception {
        // The feed is opened signed in, so it offers people to visit.
        MainActivity activity = ScreenSteps.home("mehmet", "mehmet1234");
        // Ayşe's page from the feed's people to meet, then her playlist.
        ScreenSteps.inFeed(activity, "Ayşe Kaya", R.id.llGoToUserDetail).performClick();
        RecyclerView lists = ScreenSteps.list(ScreenSteps.playlistTab(activity), R.id.mainRecyclerView);
        assertEquals("Spor özetleri", ScreenSteps.text(ScreenSteps.row(lists, 0), R.id.tvPlaylistTitle));
        // ScreenSteps.watch runs the click and returns the video screen it opens.
        View screen = ScreenSteps.watch(activity, () -> lists.getChildAt(0).findViewById(R.id.lyPlaylistItem).performClick());
        RecyclerView pane = screen.findViewById(R.id.rvPlaylistVideos);

        assertEquals("Maç sonu yorumları", ScreenSteps.text(screen, R.id.tvVideoTitle));
        assertEquals("Spor özetleri", ScreenSteps.text(screen, R.id.tvPlaylistTitle));
        assertEquals("2 Video", ScreenSteps.text(screen, R.id.tvPlaylistInfo));
        assertTrue(screen.findViewById(R.id.llPlaylist).isShown());
        // Tapping the info row shows the pane, which holds both playlist videos, matching "2
        // Video".
        screen.findViewById(R.id.llPlaylistInfo).performClick();
        assertTrue(pane.isShown());
        assertEquals(2, pane.getAdapter().getItemCount());

        // The minute the video lasts.
        AppStart.waitFor(() -> ScreenSteps.playing("https://videoportal.example/media/video-2.mp4"));
        // Advancing the main looper 61 s, one second past the minute, lets the end of playback
        // fire on the main thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // The screen is looked up again rather than reused, because the next video may come in a
        // new view.
        AppStart.waitFor(() -> ScreenSteps.videoScreen(activity) != null && "Gol anları".equals(ScreenSteps.text(ScreenSteps.videoScreen(activity), R.id.tvVideoTitle)));

        assertEquals("Gol anları", ScreenSteps.text(ScreenSteps.videoScreen(activity), R.id.tvVideoTitle));
        // The next video keeps the playlist title, so the playlist carries on.
        assertEquals("Spor özetleri", ScreenSteps.text(ScreenSteps.videoScreen(activity), R.id.tvPlaylistTitle));
    }
}
