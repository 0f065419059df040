package soldevia.web.tv;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;

import soldevia.web.tv.fragments.FragmentPlayList;
import soldevia.web.tv.fragments.FragmentUserDetailHomePage;
import soldevia.web.tv.fragments.FragmentUserPageListByType;

/**
 * What a user does and sees on MainActivity's screens, for the job tests: the home feed, the
 * screen shown, lists, dialogs and popups, the video screen.
 */
public final class ScreenSteps {

    private ScreenSteps() {
    }

    /** A tap that opens a video. */
    interface Tap {
        void run() throws Exception;
    }

    private static final List<MediaPlayer> players = new ArrayList<>();

    /** The app's start, once the home feed holds the server's first page; streams it opens play. */
    public static MainActivity home() throws Exception {
        AppStart.playsAnyStream();
        MainActivity activity = AppStart.start();
        AppStart.waitFor(() -> AppStart.feedLoaded(activity));
        return activity;
    }

    /**
     * The app's start, signed in with the login form, back on the home feed, which a pull fills
     * with the user's own first page (it kept the guest's); streams it opens play.
     */
    public static MainActivity home(String userName, String password) throws Exception {
        AppStart.playsAnyStream();
        MainActivity activity = AppStart.signedIn(userName, password);
        RecyclerView.Adapter<?> guestPage = activity.<RecyclerView>findViewById(R.id.mainRecyclerView).getAdapter();
        pullToRefresh(activity.findViewById(R.id.swipeRefreshLayout));
        AppStart.waitFor(() -> activity.<RecyclerView>findViewById(R.id.mainRecyclerView).getAdapter() != guestPage);
        return activity;
    }

    /** The screen in MainActivity's fragment container. */
    public static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
    }

    /** The first child fragment of that class at any depth (a user page list tab: of that type). */
    public static <T extends Fragment> T child(Fragment parent, Class<T> type, int typeId) {
        for (Fragment fragment : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && (!(fragment instanceof FragmentUserPageListByType) || ((FragmentUserPageListByType) fragment).typeId == typeId)) {
                return type.cast(fragment);
            }
            T inner = child(fragment, type, typeId);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    public static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        return child(parent, type, 0);
    }

    public static RecyclerView list(Fragment fragment, int listId) {
        return fragment.getView().findViewById(listId);
    }

    /** Opens the side drawer with the menu button and taps one of its rows. */
    public static void drawer(MainActivity activity, int row) {
        activity.findViewById(R.id.btnMainMenu).performClick();
        activity.findViewById(row).performClick();
    }

    /** A row's view, scrolled to, once the list holds it and has laid it out. */
    public static View row(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        AppStart.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position
                && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first row the condition takes, once the list has rows, scrolled to one by one; null when none does. */
    public static View row(RecyclerView list, Predicate<View> wanted) throws InterruptedException {
        AppStart.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (wanted.test(row(list, i))) {
                return row(list, i);
            }
        }
        return null;
    }

    /** The rows' texts, joined with ", ". */
    public static String rows(RecyclerView list, int textId) throws InterruptedException {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i == 0 || i < list.getAdapter().getItemCount(); i++) {
            texts.append(i > 0 ? ", " : "").append(text(row(list, i), textId));
        }
        return texts.toString();
    }

    /** Whether the chat list shows the user's message. */
    static boolean shows(RecyclerView chat, String user, String message) {
        for (int i = 0; i < chat.getChildCount(); i++) {
            View row = chat.getChildAt(i);
            if (user.contentEquals(((TextView) row.findViewById(R.id.tvUserName)).getText())
                    && message.contentEquals(((TextView) row.findViewById(R.id.tvMessage)).getText())) return true;
        }
        return false;
    }

    /** The view with the id in a home feed row that shows the text, its row scrolled to; or null. */
    public static View inFeed(MainActivity activity, String text, int id) throws InterruptedException {
        View row = row((RecyclerView) activity.findViewById(R.id.mainRecyclerView), candidate -> rowOf(candidate, text, id) != null);
        return row == null ? null : rowOf(row, text, id);
    }

    /** Taps the channel of the first home feed row that shows its name; the screen once it shows the title. */
    public static View openChannelFromFeed(MainActivity activity, String channelName, String title) throws InterruptedException {
        inFeed(activity, channelName, R.id.llGoToChannelDetail).performClick();
        View screen = activity.findViewById(R.id.main_fragment_container);
        waitForText(screen, title);
        return screen;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of the views with this id shown under root, in the order they are laid out. */
    public static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<>();
        if (root.getVisibility() == View.VISIBLE) {
            if (root.getId() == id && root instanceof TextView) {
                texts.add(((TextView) root).getText().toString());
            }
            if (root instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                    texts.addAll(texts(((ViewGroup) root).getChildAt(i), id));
                }
            }
        }
        return texts;
    }

    /** The first view on screen under root that shows the text. */
    public static TextView find(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static TextView waitForText(View root, String text) throws InterruptedException {
        AppStart.waitFor(() -> find(root, text) != null);
        return find(root, text);
    }

    /** The first view under root with the id rowId (a row, a card) that shows the text. */
    public static View rowOf(View root, String text, int rowId) {
        if (root.getId() == rowId && find(root, text) != null) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = rowOf(((ViewGroup) root).getChildAt(i), text, rowId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The window of the dialog fragment shown under the tag, or null. */
    public static View dialog(FragmentActivity activity, String tag) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return dialog == null || dialog.getDialog() == null || !dialog.getDialog().isShowing() ? null : dialog.getDialog().getWindow().getDecorView();
    }

    public static View waitForDialog(FragmentActivity activity, String tag) throws InterruptedException {
        AppStart.waitFor(() -> dialog(activity, tag) != null);
        return dialog(activity, tag);
    }

    /** The message of the latest dialog, once it has one. */
    public static String dialogMessage() throws InterruptedException {
        AppStart.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** The broadcast type dialog's items, once it shows. */
    static ListView typeItems(MainActivity activity) throws InterruptedException {
        FragmentManager fragments = activity.getSupportFragmentManager();
        AppStart.waitFor(() -> fragments.findFragmentByTag("conferenceFragmentBroadcastTypeDialog") != null
                && ((DialogFragment) fragments.findFragmentByTag("conferenceFragmentBroadcastTypeDialog")).getDialog() != null);
        ListView items = ((android.support.v7.app.AlertDialog) ((DialogFragment) fragments.findFragmentByTag("conferenceFragmentBroadcastTypeDialog")).getDialog()).getListView();
        AppStart.waitFor(() -> items.getChildCount() == 2);
        return items;
    }

    static void choose(ListView items, int position) {
        items.performItemClick(items.getChildAt(position), position, position);
    }

    private static View popup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return window == null ? null : window.getContentView();
    }

    /** The row's menu button, then the item of the list it pops up that shows the title. */
    public static void choose(View row, String title) throws InterruptedException {
        row.findViewById(R.id.ivMenuButton).performClick();
        AppStart.waitFor(() -> popup() != null && find(popup(), title) != null);
        View item = find(popup(), title);
        while (!(item.getParent() instanceof ListView)) {
            item = (View) item.getParent();
        }
        ListView list = (ListView) item.getParent();
        list.performItemClick(item, list.getPositionForView(item), 0);
    }

    /** Taps the view, then the item of the popup menu it shows; the item. */
    public static MenuItem pick(View handle, int itemId) {
        handle.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem item = popup.getMenu().findItem(itemId);
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
        return item;
    }

    /**
     * A finger pulls the list down and lets go. Robolectric draws no frames, and the spinner's
     * animation reports its end only from a drawn frame, so its end is reported here as that
     * frame would.
     */
    public static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        long time = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 20; y <= 600; y += 20) {
            layout.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 700, MotionEvent.ACTION_UP, x, 600, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i).getClass().getSimpleName().equals("CircleImageView")) {
                animationEnd.invoke(layout.getChildAt(i));
            }
        }
    }

    /** Runs the tap and waits for the video screen's details; the video screen. */
    static View watch(MainActivity activity, Tap tap) throws Exception {
        players.clear();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        tap.run();
        AppStart.waitFor(() -> videoScreen(activity) != null && text(videoScreen(activity), R.id.tvChannelName).length() > 0);
        return videoScreen(activity);
    }

    /** Opens the video the home feed shows under the title. */
    static View open(MainActivity activity, String title) throws Exception {
        return watch(activity, () -> tap(activity, title));
    }

    /** Taps the title of the home feed's row that shows the video. */
    static void tap(MainActivity activity, String title) throws InterruptedException {
        View row = inFeed(activity, title, R.id.tvVideoTitle);
        if (row == null) {
            throw new AssertionError("No feed row shows " + title);
        }
        row.performClick();
    }

    /** Whether a MediaPlayer made since the last watch plays the address. */
    static boolean playing(String address) {
        for (MediaPlayer player : players) {
            if (player.isPlaying() && DataSource.toDataSource(address).equals(shadowOf(player).getDataSource())) return true;
        }
        return false;
    }

    /** The video screen on show, or null. */
    static View videoScreen(MainActivity activity) {
        Fragment player = activity.getSupportFragmentManager().findFragmentByTag("FragmentAdPlayer");
        return player != null && player.isResumed() ? player.getView() : null;
    }

    /** The playlist tab of the user page on screen, tapped. */
    static Fragment playlistTab(MainActivity activity) throws InterruptedException {
        AppStart.waitFor(() -> homePage(activity) != null);
        Fragment homePage = homePage(activity);
        ((ViewGroup) ((ViewGroup) homePage.getView().findViewById(R.id.pstsTabs)).getChildAt(0)).getChildAt(3).performClick();
        return child(homePage, FragmentPlayList.class);
    }

    private static Fragment homePage(MainActivity activity) {
        List<Fragment> fragments = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i) instanceof FragmentUserDetailHomePage && fragments.get(i).isResumed()) return fragments.get(i);
            fragments.addAll(fragments.get(i).getChildFragmentManager().getFragments());
        }
        return null;
    }
}
