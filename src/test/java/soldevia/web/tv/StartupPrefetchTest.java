/*
 * With a stored session, waits for the start to fill the shared channel and category lists, the
 * session's country list and the chat server URL, and checks the first entry of each against the
 * seed. It then opens the newest video from the feed and waits until the server's view count for
 * video 6 passes 97, after which the last analytics hit must name the player screen.
 */
package soldevia.web.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.google.android.gms.analytics.Tracker;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import soldevia.web.tv.server.BackendServer;
import soldevia.web.tv.utils.SessionManager;
import soldevia.web.tv.utils.UrlProvider;

/**
 * What the start fetches and caches for later screens, and the analytics a watched video sends.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupPrefetchTest {

    @After
    public void leave() {
        AppStart.close();
    }

    /**
     * Reads the view count from the server's getVideoDetail answer for the given id, so the count
     * is checked at the server, not on screen.
     */
    private static int views(String videoId) {
        return ServerClient.read("getVideoDetail", "videoId", videoId).getAsJsonObject("video").getAsJsonObject("videoInfo").get("videoViews").getAsInt();
    }

    @Test
    public void startCachesItsListsAndAWatchedVideoReachesAnalytics() throws Exception {
        AppStart.storedSession();
        MainActivity activity = AppStart.start();
        SessionManager session = SessionManager.getInstance(RuntimeEnvironment.getApplication());
        // Each item is checked for null or emptiness, so the asserts below never read a list that
        // has not arrived yet.
        AppStart.waitFor(() -> AppStart.feedLoaded(activity) && Application.getInstance().channels != null
                && Application.getInstance().categories != null && !session.getCountryList().isEmpty() && !UrlProvider.CHAT_SERVER_URL.isEmpty());

        assertEquals("Türkiye", session.getCountryList().get(0).getCountry());
        assertEquals("Haber", Application.getInstance().categories.get(0).getCategoryName());
        assertEquals(BackendServer.CHAT_URL, UrlProvider.CHAT_SERVER_URL);
        assertEquals("haberhatti", Application.getInstance().channels.get(0).getChannelName());

        // The newest video, "Hafta sonu hava durumu", opened from the feed.
        AppStart.playsAnyStream();
        RecyclerView feed = activity.findViewById(R.id.mainRecyclerView);
        feed.getLayoutManager().findViewByPosition(0).findViewById(R.id.tvVideoTitle).performClick();
        AppStart.waitFor(() -> views("6") > 97);
        Tracker tracker = Application.getTracker();
        Map<String, String> hit = tracker.sentHits.get(tracker.sentHits.size() - 1);

        assertTrue(views("6") > 97);
        assertEquals("FragmentAdPlayer", hit.get("&cd"));
    }
}
