/*
 * Covers the owner's playlist screens against the server: the drawer's playlists row leads to the
 * user page's playlist tab, and its first row opens FragmentPlaylistDetail for the ayse account.
 * openThePlaylist keeps that screen's RecyclerView in videos, which frames and drag then drive
 * with touch events while the main looper's clock advances. serverOrder reads the playlist back
 * from the server, so reordering and removal are checked against server state as well as the list.
 * Other tests cover the play button with the player's playlist pane, the empty state of an account
 * without playlists, and a playlist made elsewhere showing on return.
 */
package soldevia.web.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import soldevia.web.tv.fragments.FragmentAdPlayer;
import soldevia.web.tv.fragments.FragmentPlaylistDetail;

/** The owner's playlists: the user page's playlist tab, a playlist's videos, their order. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {

    /**
     * Set by playlistTab; openThePlaylist and the waits read the shown fragment through it.
     */
    private MainActivity activity;
    /**
     * Set by openThePlaylist; frames and drag use it, so they must only run after that call.
     */
    private RecyclerView videos;

    @After
    public void leave() {
        AppStart.close();
    }

    /** The signed-in user's playlist tab, from the drawer's playlists row and the page's tab. */
    private Fragment playlistTab(String userName, String password) throws Exception {
        // A fresh sign-in each time, so activity always belongs to the account this tab is opened
        // for.
        activity = AppStart.signedIn(userName, password);
        activity.findViewById(R.id.lyMyPlaylists).performClick();
        return ScreenSteps.playlistTab(activity);
    }

    /** Ayşe's "Spor özetleri", opened from her playlist tab. */
    private void openThePlaylist() throws Exception {
        RecyclerView playlists = ScreenSteps.list(playlistTab("ayse", "ayse1234"), R.id.mainRecyclerView);
        assertEquals("Spor özetleri", ScreenSteps.rows(playlists, R.id.tvPlaylistTitle));
        ScreenSteps.row(playlists, 0).findViewById(R.id.lyPlaylistItem).performClick();
        AppStart.waitFor(() -> ScreenSteps.shown(activity) instanceof FragmentPlaylistDetail && ScreenSteps.shown(activity).getView() != null);
        videos = ScreenSteps.list(ScreenSteps.shown(activity), R.id.mainRecyclerView);
    }

    /** The playlist's videos as the server now holds them. */
    private static String serverOrder() {
        // Playlist id 1 fetched in a separate session, its video names joined in server order into
        // the comma-separated form the asserts compare.
        return ServerClient.joined(ServerClient.signedIn("ayse", "ayse1234").post("getPlaylistDetail", "playlistId", "1").getAsJsonArray("videoInfo"), "videoName");
    }

    /** Frames of 20 ms: the looper's clock runs and the list is drawn, as the screen draws it. */
    private void frames(int count) {
        // The canvas matches the list's size; drawing into it each frame lets drawing-driven work
        // such as drag feedback and item animations advance as on a real screen.
        Canvas canvas = new Canvas(Bitmap.createBitmap(videos.getWidth(), videos.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < count; i++) {
            // Advances the main looper's clock by 20 ms and runs everything posted up to that
            // time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            videos.draw(canvas);
        }
    }

    /** A finger put on the list at a view's middle, moved by dx, dy in steps, then lifted. */
    private void drag(View from, float dx, float dy) {
        int[] list = new int[2];
        int[] view = new int[2];
        videos.getLocationInWindow(list);
        from.getLocationInWindow(view);
        // The middle of the view in the list's own coordinates: window position minus the list's,
        // plus half the size; a list at y 100 and a 40 px high handle at y 140 give y = 60.
        float x = view[0] - list[0] + from.getWidth() / 2f;
        float y = view[1] - list[1] + from.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        videos.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            // Ten moves, each a tenth further and 20 ms later; with dy 150 the finger goes to 15,
            // 30 and so on up to 150, with a frame drawn after each.
            videos.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 20, MotionEvent.ACTION_MOVE, x + dx * step / 10, y + dy * step / 10, 0));
            frames(1);
        }
        // Lifted at time + 220, 20 ms after the last move, at the full offset.
        videos.dispatchTouchEvent(MotionEvent.obtain(time, time + 220, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // 25 frames give 500 ms of looper time for the drop or swipe to settle and its server
        // request to be sent.
        frames(25);
    }

    @Test
    public void playlistShowsItsVideosAndPlaysTheFirstWithThePlaylistPane() throws Exception {
        // The player's media, as the device's decoder would find it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://videoportal.example/media/video-2.mp4"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        openThePlaylist();
        assertEquals("Maç sonu yorumları, Gol anları", ScreenSteps.rows(videos, R.id.tvVideoTitle));

        Button play = ScreenSteps.shown(activity).getView().findViewById(R.id.btnProposedEventPlaylist);
        assertTrue(play.isShown());
        assertEquals("Oynatma listesini oynat", play.getText().toString());
        play.performClick();
        AppStart.waitFor(() -> ScreenSteps.shown(activity) instanceof FragmentAdPlayer && ScreenSteps.shown(activity).getView() != null
                && ScreenSteps.shown(activity).getView().findViewById(R.id.llPlaylist).getVisibility() == View.VISIBLE);
        View player = ScreenSteps.shown(activity).getView();
        assertEquals(View.VISIBLE, player.findViewById(R.id.llPlaylist).getVisibility());
        assertEquals("Maç sonu yorumları", ((TextView) player.findViewById(R.id.tvVideoTitle)).getText().toString());
        assertEquals("Spor özetleri", ((TextView) player.findViewById(R.id.tvPlaylistTitle)).getText().toString());
        assertEquals("2 Video", ((TextView) player.findViewById(R.id.tvPlaylistInfo)).getText().toString());
    }

    @Test
    public void draggingTheHandleReordersOnTheServerAndSwipingRemoves() throws Exception {
        openThePlaylist();
        View first = ScreenSteps.row(videos, 0);
        // Moves the first row's handle down one and a half row heights, past the middle of the
        // second row, so the two videos swap places.
        drag(first.findViewById(R.id.ivHandle), 0, first.getHeight() * 1.5f);
        AppStart.waitFor(() -> serverOrder().startsWith("Gol"));
        assertEquals("Gol anları, Maç sonu yorumları", serverOrder());

        // Dragged from the title, not the handle, a full list width to the right: a swipe that
        // removes the top row.
        drag(ScreenSteps.row(videos, 0).findViewById(R.id.tvVideoTitle), videos.getWidth(), 0);
        AppStart.waitFor(() -> !serverOrder().contains("Gol"));
        assertEquals("Maç sonu yorumları", serverOrder());
        assertEquals("Maç sonu yorumları", ScreenSteps.rows(videos, R.id.tvVideoTitle));
    }

    @Test
    public void ownPageWithoutPlaylistsShowsTheEmptyState() throws Exception {
        // The mehmet account has no playlists on the server, so its own tab must show the empty
        // state.
        View tab = playlistTab("mehmet", "mehmet1234").getView();
        TextView title = tab.findViewById(R.id.tvNotExists);
        // The empty-state title gets its text only once the tab has loaded, so the wait is on its
        // length.
        AppStart.waitFor(() -> title.length() > 0);

        assertTrue(title.isShown());
        assertEquals("Henüz oynatma listeniz yok.", title.getText().toString());
        assertEquals("Videoları bir listede toplayıp sırayla izleyebilirsiniz.", ((TextView) tab.findViewById(R.id.tvNotExistsDesc)).getText().toString());
    }

    @Test
    public void playlistTabShowsAPlaylistMadeMeanwhileOnReturn() throws Exception {
        openThePlaylist();
        // Ayşe makes a second playlist on her other phone, then goes back to her page.
        ServerClient.signedIn("ayse", "ayse1234").post("createPlaylist", "title", "Belgeseller");
        activity.onBackPressed();
        Fragment tab = ScreenSteps.playlistTab(activity);
        // Waits for the adapter to hold two rows, proving the tab reloaded when it was shown
        // again.
        AppStart.waitFor(() -> tab.getView() != null && ScreenSteps.list(tab, R.id.mainRecyclerView).getAdapter() != null
                && ScreenSteps.list(tab, R.id.mainRecyclerView).getAdapter().getItemCount() == 2);
        assertEquals("Spor özetleri, Belgeseller", ScreenSteps.rows(ScreenSteps.list(tab, R.id.mainRecyclerView), R.id.tvPlaylistTitle));
    }
}
