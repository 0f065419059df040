/*
 * Inflates each of the app's own layouts with the app's theme and reports every layout that
 * throws, in one assertion. Adapter rows listed in RECYCLER_ROWS get a RecyclerView parent and all
 * others a FrameLayout, matching where the code puts them. The run uses a plain Application, so
 * the app's own start-up does not run, and the test starts the one SDK the login layouts need
 * itself. A second assertion checks that as many layouts were inflated as there are files in the
 * layout folder.
 */
package soldevia.web.tv;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.facebook.FacebookSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Every layout inflates in the app's theme, into the kind of parent the code inflates it into. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LayoutsTest {

    /** Rows that adapters inflate into a RecyclerView; the rest go into a FrameLayout container. */
    private static final Set<String> RECYCLER_ROWS = new HashSet<>(Arrays.asList(
            "conference_fragment_broadcast_dialog_user_item", "conference_layout_chat_message_owner",
            "conference_layout_chat_message_user", "conference_layout_event_message",
            "conference_layout_incoming_call_list_item", "conference_layout_user_list_item",
            "conference_layout_video_chat_user_item", "fragment_category_list_channel_item",
            "fragment_category_list_item", "fragment_category_list_video_item",
            "fragment_channel_detail_statistic_item", "fragment_channel_list_item", "fragment_playlist_item",
            "layout_category_item", "layout_channel_item", "layout_chat_message_item", "layout_chat_user_list_item",
            "layout_comment_item", "layout_comment_reply_item", "layout_friend_request_item",
            "layout_history_content", "layout_notification_item", "layout_playlist_editable_item",
            "layout_playlist_video_item", "layout_recommed_list", "layout_select_channel", "layout_tv_channel_item",
            "layout_user_item", "layout_user_page_channel_item", "layout_user_page_user_item",
            "main_video_item_native_player"));

    /**
     * Failures are collected rather than thrown at once, so one run reports every broken layout.
     */
    @Test
    public void everyLayoutInflates() throws IllegalAccessException {
        // The login screens' LoginButton needs the Facebook SDK started, as the app's start does.
        FacebookSdk.setApplicationId("0");
        // Needs an application id set first, which the line above provides.
        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
        // Theme attributes used in the layouts resolve only through a context that carries
        // AppTheme.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> failures = new ArrayList<>();
        int checked = 0;
        // R.layout holds one public static int field per layout, read here by reflection.
        for (Field field : R.layout.class.getFields()) {
            String name = field.getName();
            // R.layout also holds the libraries' layouts; only the app's own are checked here.
            if (!new File("src/main/res/layout", name + ".xml").exists()) {
                continue;
            }
            ViewGroup parent;
            if (RECYCLER_ROWS.contains(name)) {
                // A RecyclerView with a layout manager builds RecyclerView.LayoutParams for the
                // row, as an adapter's inflation does.
                RecyclerView list = new RecyclerView(context);
                list.setLayoutManager(new LinearLayoutManager(context));
                parent = list;
            } else {
                parent = new FrameLayout(context);
            }
            checked++;
            try {
                // attachToRoot is false, so the parent only supplies layout params and is never
                // given the view.
                inflater.inflate(field.getInt(null), parent, false);
            } catch (RuntimeException e) {
                Throwable cause = e;
                // Inflation wraps the real error, so the chain is followed to its last cause,
                // which names what actually failed.
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                failures.add(name + ": " + cause);
            }
        }
        // Equal only if every file in the folder had an R.layout field and was checked; list
        // counts every file in the folder, not only xml ones.
        assertEquals("layouts checked", new File("src/main/res/layout").list().length, checked);
        // Compared with an empty list, so a failure message names every layout that failed and its
        // cause.
        assertEquals("layouts that do not inflate", new ArrayList<String>(), failures);
    }
}
