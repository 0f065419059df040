/*
 * Drives the toolbar search from the home feed and checks each result tab against the server's
 * seed data. setUp opens the search screen and registers an EventBus subscriber that gathers every
 * EventSearchResult. search types a query, presses the keyboard's search action and waits for the
 * first answer. tab finds a result list by the "searchType" argument of the search screen's child
 * fragments. openTab taps the tab strip and waits for that list's row count.
 */
package soldevia.web.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import soldevia.web.tv.events.EventSearchResult;
import soldevia.web.tv.fragments.FragmentSearchResult;
import soldevia.web.tv.fragments.FragmentSearchResultType;
import soldevia.web.tv.fragments.FragmentUserDetailHomePage;

/** The toolbar's search: the channel, user and video tabs filled from the server's search. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Gathers the search answers the app posts on the default EventBus, so a test can wait on
     * their count and read their fields.
     */
    public static class Answers {
        final List<EventSearchResult> events = new ArrayList<>();

        @Subscribe
        public void onSearchResult(EventSearchResult event) {
            events.add(event);
        }
    }

    private final Answers answers = new Answers();
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = ScreenSteps.home();
        // Registered before the search button is tapped, so the answer to the first query is
        // caught.
        EventBus.getDefault().register(answers);
        activity.findViewById(R.id.btnSearch).performClick();
        // Waits for the field as well as the fragment, because the fragment can be in the
        // container before its view is there.
        AppStart.waitFor(() -> ScreenSteps.shown(activity) instanceof FragmentSearchResult && activity.findViewById(R.id.etSearch) != null);
    }

    private void search(String text) throws Exception {
        EditText field = activity.findViewById(R.id.etSearch);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waits for exactly one answer, so search suits one query per test; a second call would
        // see a count of two and never match.
        AppStart.waitFor(() -> answers.events.size() == 1);
    }

    /** The list of the tab searching this type: "channel", "user" or "video". */
    private RecyclerView tab(String type) {
        // Result tabs are child fragments of the search screen; this returns null while no tab
        // with that type is attached.
        for (Fragment tab : ScreenSteps.shown(activity).getChildFragmentManager().getFragments()) {
            if (tab instanceof FragmentSearchResultType && type.equals(tab.getArguments().getString("searchType"))) {
                return tab.getView().findViewById(R.id.mainRecyclerView);
            }
        }
        return null;
    }

    private void openTab(int position, String type, int rows) throws Exception {
        // The strip's first child holds one view per tab, in this test's order: 0 channel, 1 user,
        // 2 video.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.pstsSearchTabs)).getChildAt(0);
        tabs.getChildAt(position).performClick();
        // Both the adapter and the exact count are awaited, e.g. 3 rows for the user tab, so texts
        // reads a full list.
        AppStart.waitFor(() -> tab(type).getAdapter() != null && tab(type).getAdapter().getItemCount() == rows);
    }

    @Test
    public void eachTabShowsWhatTheServerFindsAndAUserOpensTheirPage() throws Exception {
        search("e");
        // The channel tab is the first one shown, so it fills without a tap.
        AppStart.waitFor(() -> tab("channel").getAdapter() != null);
        assertEquals("[haberhatti, akustik]", ScreenSteps.texts(tab("channel"), R.id.tvChannelName).toString());

        openTab(1, "user", 3);
        assertEquals("[Deniz Yılmaz, Ayşe Kaya, Mehmet Demir]", ScreenSteps.texts(tab("user"), R.id.tvUserName).toString());
        // Every video has an "e" in its name or description.
        openTab(2, "video", 6);
        assertEquals("Günün özeti", ScreenSteps.texts(tab("video"), R.id.tvVideoTitle).get(0));

        openTab(1, "user", 3);
        // Index 1 is the second laid-out row, the second user in the list checked above.
        tab("user").getChildAt(1).findViewById(R.id.lyUserItem).performClick();
        AppStart.waitFor(() -> ScreenSteps.shown(activity) instanceof FragmentUserDetailHomePage);
        assertEquals("Ayşe Kaya", ((FragmentUserDetailHomePage) ScreenSteps.shown(activity)).user.getUserFullName());
    }

    @Test
    public void anEmptyQueryShowsNothing() throws Exception {
        search("");

        // The server answers with every channel; the tab takes no answer without a keyword.
        assertEquals("", answers.events.get(0).tag);
        // A null adapter shows the tab never took the answer.
        assertNull(tab("channel").getAdapter());
    }
}
