package soldevia.web.tv;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import soldevia.web.tv.fragments.FragmentUserDetailHomePage;

/**
 * Steps the video screen's tests share: a signed-in start, opening a video, the user page's
 * playlist tab, and what the server holds.
 */
final class VideoScreen {

    private VideoScreen() {
    }

    /** A tap that opens a video. */
    interface Tap {
        void run() throws Exception;
    }

    private static final List<MediaPlayer> players = new ArrayList<>();

    /**
     * The app's start, signed in with the login form, back on the home feed, which a pull fills
     * with the user's own first page (it kept the guest's).
     */
    static MainActivity signedIn(String userName, String password) throws Exception {
        MainActivity activity = ScreenSteps.home();
        AppStart.signIn(activity, userName, password);
        AppStart.waitFor(() -> activity.findViewById(R.id.btnLogin) == null && AppStart.feedLoaded(activity));
        RecyclerView.Adapter guestPage = activity.<RecyclerView>findViewById(R.id.mainRecyclerView).getAdapter();
        ScreenSteps.pullToRefresh(activity.findViewById(R.id.swipeRefreshLayout));
        AppStart.waitFor(() -> activity.<RecyclerView>findViewById(R.id.mainRecyclerView).getAdapter() != guestPage);
        return activity;
    }

    /** Runs the tap and waits for the video screen's details. */
    static View watch(MainActivity activity, Tap tap) throws Exception {
        players.clear();
        AppStart.playsAnyStream();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        tap.run();
        AppStart.waitFor(() -> screen(activity) != null && text(screen(activity), R.id.tvChannelName).length() > 0);
        return screen(activity);
    }

    /** Opens the video the feed shows under the title. */
    static View open(MainActivity activity, String title) throws Exception {
        return watch(activity, () -> tap(activity, title));
    }

    /** Taps the title of the feed's row that shows the video. */
    static void tap(MainActivity activity, String title) throws InterruptedException {
        RecyclerView feed = activity.findViewById(R.id.mainRecyclerView);
        for (int i = 0; i < feed.getAdapter().getItemCount(); i++) {
            int position = i;
            feed.scrollToPosition(position);
            AppStart.waitFor(() -> feed.getLayoutManager().findViewByPosition(position) != null);
            TextView rowTitle = feed.getLayoutManager().findViewByPosition(position).findViewById(R.id.tvVideoTitle);
            if (rowTitle != null && title.contentEquals(rowTitle.getText())) {
                rowTitle.performClick();
                return;
            }
        }
        throw new AssertionError("No feed row shows " + title);
    }

    /** Whether a MediaPlayer made since the last watch plays the address. */
    static boolean playing(String address) {
        for (MediaPlayer player : players) {
            if (player.isPlaying() && DataSource.toDataSource(address).equals(shadowOf(player).getDataSource())) return true;
        }
        return false;
    }

    static View screen(MainActivity activity) {
        Fragment player = activity.getSupportFragmentManager().findFragmentByTag("FragmentAdPlayer");
        return player != null && player.isResumed() ? player.getView() : null;
    }

    /** The playlist tab of the user page on screen, tapped, once it lists the user's playlists. */
    static RecyclerView playlistTab(MainActivity activity) throws InterruptedException {
        AppStart.waitFor(() -> homePage(activity) != null);
        Fragment homePage = homePage(activity);
        ((ViewGroup) ((ViewGroup) homePage.getView().findViewById(R.id.pstsTabs)).getChildAt(0)).getChildAt(3).performClick();
        RecyclerView lists = homePage.getChildFragmentManager().getFragments().get(3).getView().findViewById(R.id.mainRecyclerView);
        AppStart.waitFor(() -> lists.getChildCount() > 0);
        return lists;
    }

    private static Fragment homePage(MainActivity activity) {
        List<Fragment> fragments = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i) instanceof FragmentUserDetailHomePage && fragments.get(i).isResumed()) return fragments.get(i);
            fragments.addAll(fragments.get(i).getChildFragmentManager().getFragments());
        }
        return null;
    }

    /** The view under root with the id that shows the text. */
    static View find(View root, int id, String text) {
        if (root instanceof TextView && root.getId() == id && text.contentEquals(((TextView) root).getText())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), id, text);
            if (found != null) return found;
        }
        return null;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** What the server holds now, as another phone (Mehmet's) reads it. */
    static JsonObject server(String endpoint, String... fields) {
        try {
            return JsonParser.parseString(BackendCalls.asUser("mehmet", "mehmet1234", endpoint, fields)).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
