package soldevia.web.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** J03: a feed row opens the video screen, which shows the video and plays it. */
@RunWith(RobolectricTestRunner.class)
public class WatchVideoTest {

    private final List<MediaPlayer> players = new ArrayList<>();

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private MediaPlayer playing(String address) {
        for (MediaPlayer player : players) {
            if (player.isPlaying() && DataSource.toDataSource(address).equals(shadowOf(player).getDataSource())) return player;
        }
        return null;
    }

    @Test
    public void feedRowOpensThePlayerWithTheVideo() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        MainActivity activity = AppStart.start();
        AppStart.waitFor(() -> AppStart.feedLoaded(activity));
        RecyclerView feed = activity.findViewById(R.id.mainRecyclerView);
        feed.getLayoutManager().findViewByPosition(0).findViewById(R.id.tvVideoTitle).performClick();
        AppStart.waitFor(() -> playing("https://videoportal.example/media/video-6.mp4") != null);
        Fragment player = activity.getSupportFragmentManager().findFragmentByTag("FragmentAdPlayer");
        View screen = player.getView();

        assertEquals("Hafta sonu hava durumu", text(screen, R.id.tvVideoTitle));
        assertEquals("Hafta sonu için tahminler.", text(screen, R.id.tvVideoDescription));
        System.out.println("VIEWS " + text(screen, R.id.tvViewCounter));
        assertTrue(playing("https://videoportal.example/media/video-6.mp4") != null);

        screen.findViewById(R.id.lyShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        System.out.println("SHARE " + share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
