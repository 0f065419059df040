/*
 * Signs in with a fixed account, opens the drawer's history page and checks each tab's list
 * against what it shows and against the server. openHistory waits until the first tab's list has
 * an adapter, so every test starts with tab 0 loaded, and leave closes the app after each test.
 * tab finds a tab's fragment by its position field among the shown page's child fragments, and
 * rows and title build on it. stored reads the account's history straight from the server, so a
 * removal is proved on both sides.
 */
package soldevia.web.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import soldevia.web.tv.fragments.FragmentAdPlayer;
import soldevia.web.tv.fragments.FragmentSelectPlaylist;
import soldevia.web.tv.fragments.FragmentUserHistoryListByType;

/**
 * The drawer's history row: the server's watch, like, comment and search lines of the signed-in
 * user, one tab each, and their actions.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * Set anew before each test by openHistory.
     */
    private MainActivity activity;

    @Before
    public void openHistory() throws Exception {
        activity = AppStart.signedIn("demo", "demo1234");
        activity.findViewById(R.id.lyMyHistoryUsage).performClick();
        // rows(0) can be null at first because the pager creates its tab fragments after the
        // click, so both the view and its adapter are polled.
        AppStart.waitFor(() -> rows(0) != null && rows(0).getAdapter() != null);
    }

    /** How many lines of the type demo's history holds on the server. */
    private static int stored(String type) {
        // Asks the server for up to 30 lines of one behaviour type, independently of what the app
        // shows.
        JsonObject answer = ServerClient.signedIn("demo", "demo1234").post("userHistory", "behaviourType", type, "size", "30");
        // A reply without historyList counts as zero lines, which is what the remove-all check
        // expects.
        return answer.has("historyList") ? answer.getAsJsonArray("historyList").size() : 0;
    }

    @After
    public void leave() {
        AppStart.close();
    }

    /** The list of the history tab at this position, once its view is there. */
    private View tab(int position) {
        // Every child fragment of the shown page is cast to the history list type; null is
        // returned while no tab with that position exists yet.
        for (Fragment tab : ScreenSteps.shown(activity).getChildFragmentManager().getFragments()) {
            if (((FragmentUserHistoryListByType) tab).position == position) return tab.getView();
        }
        return null;
    }

    private RecyclerView rows(int position) {
        // Null while the tab has not been created, so callers can poll it inside waitFor.
        return tab(position) == null ? null : (RecyclerView) tab(position).findViewById(R.id.mainRecyclerView);
    }

    private static String title(RecyclerView list, int row) throws InterruptedException {
        return ScreenSteps.text(ScreenSteps.row(list, row), R.id.tvVideoTitle);
    }

    @Test
    public void watchedVideosAreListedAndRemovedOneByOneThenAll() throws Exception {
        RecyclerView watched = rows(0);
        // The account starts with two watched videos, newest first.
        assertEquals(2, watched.getAdapter().getItemCount());
        assertEquals("Hafta sonu hava durumu", title(watched, 0));

        // pick opens the row's handle menu and chooses the given item.
        ScreenSteps.pick(watched.getLayoutManager().findViewByPosition(0).findViewById(R.id.ivHandle), R.id.action_history_remove);
        AppStart.waitFor(() -> watched.getAdapter().getItemCount() == 1);
        assertEquals(1, watched.getAdapter().getItemCount());
        // With one line left, the list stays shown instead of giving way to the empty text.
        assertTrue(watched.isShown());
        assertEquals(1, stored("watchVideo"));

        // Remove-all is picked from the first handle found in the tab's view.
        ScreenSteps.pick(tab(0).findViewById(R.id.ivHandle), R.id.action_history_remove_all);
        TextView empty = tab(0).findViewById(R.id.tvNotExists);
        // Once the list is empty, the tab shows its empty-state text, polled because removal waits
        // for the server.
        AppStart.waitFor(() -> empty.isShown());
        assertEquals("Henüz video izlemediniz.", empty.getText().toString());
        assertEquals(0, stored("watchVideo"));
    }

    @Test
    public void rowSharesAddsToAPlaylistAndOpensItsVideo() throws Exception {
        // The handle of row 0 is reused for the three actions below, since none of them removes
        // the row.
        View handle = rows(0).getLayoutManager().findViewByPosition(0).findViewById(R.id.ivHandle);
        ScreenSteps.pick(handle, R.id.action_history_share);
        // The share action starts a chooser; the shared text is in the wrapped intent's EXTRA_TEXT
        // and is the title, a newline and the video's link.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("Hafta sonu hava durumu\nhttps://haberhatti.streamhost.example/video/haberhatti__6",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        ScreenSteps.pick(handle, R.id.action_history_add_to_playlist);
        AppStart.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("fragmentSelectPlaylist") != null);
        FragmentSelectPlaylist select = (FragmentSelectPlaylist) activity.getSupportFragmentManager().findFragmentByTag("fragmentSelectPlaylist");
        // The playlist picker is opened for the id of row 0's video.
        assertEquals("6", select.queryParams.get("videoId"));
        // Dismissed so the next pick runs on the history page again.
        select.dismiss();

        // Set up before the detail action, which opens the video player.
        AppStart.playsAnyStream();
        ScreenSteps.pick(handle, R.id.action_history_go_to_detail);
        AppStart.waitFor(() -> ScreenSteps.shown(activity) instanceof FragmentAdPlayer);
        assertEquals("6", ((FragmentAdPlayer) ScreenSteps.shown(activity)).videoId);
    }

    @Test
    public void otherTabsLoadWhenShown() throws Exception {
        ((ViewPager) activity.findViewById(R.id.vpContainer)).setCurrentItem(3);
        AppStart.waitFor(() -> rows(3) != null && rows(3).getAdapter() != null);

        assertEquals("gol", title(rows(3), 0));
    }
}
