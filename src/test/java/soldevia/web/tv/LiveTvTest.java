/*
 * Checks the drawer's live TV list, its name filter and the broadcast category list that leads to
 * it. The fixed screen qualifiers keep the screen size and density the same on every run, which
 * the counts of laid-out rows depend on. Each test starts on the home screen, and list reads a
 * RecyclerView by id from the fragment currently shown. The category list is opened through
 * MainActivity's bus method, and a category click opens the live list filtered to it.
 */
package soldevia.web.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import soldevia.web.tv.fragments.FragmentBroadcastCategoryList;
import soldevia.web.tv.fragments.FragmentLiveStreamDetailAdPlayer;
import soldevia.web.tv.fragments.FragmentLivestream;

/** The live TV channels of the drawer, and the broadcast categories that lead to them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LiveTvTest {

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = ScreenSteps.home();
    }

    private RecyclerView list(int id) {
        // Looked up in the shown fragment each time, so it follows fragment changes.
        return ScreenSteps.shown(activity).getView().findViewById(id);
    }

    @Test
    public void theServersTvChannelsFilterByNameAndOpenTheLiveScreen() throws Exception {
        ScreenSteps.drawer(activity, R.id.lyLivestream);
        // getChildCount counts laid-out rows; three channels come from the server.
        AppStart.waitFor(() -> ScreenSteps.shown(activity) instanceof FragmentLivestream && list(R.id.livestreamRecyclerView).getChildCount() == 3);
        assertEquals("[Portal TV, Portal Spor, Portal Müzik]", ScreenSteps.texts(list(R.id.livestreamRecyclerView), R.id.tvChannelName).toString());

        EditText search = activity.findViewById(R.id.etSearch);
        search.setText("Belgesel");
        // Checked right after setText with no wait, so the filter applies synchronously on text
        // change.
        assertTrue(activity.findViewById(R.id.tvEmptyList).isShown());
        assertFalse(list(R.id.livestreamRecyclerView).isShown());
        search.setText("");
        assertTrue(search.isShown());
        // With the search text empty again, the clear icon is hidden.
        assertFalse(activity.findViewById(R.id.ivSearchClear).isShown());

        // Lower-case input matches a capitalised channel name, so the filter ignores case.
        search.setText("spor");
        AppStart.waitFor(() -> list(R.id.livestreamRecyclerView).getChildCount() == 1);
        assertEquals("[Portal Spor]", ScreenSteps.texts(list(R.id.livestreamRecyclerView), R.id.tvChannelName).toString());
        assertTrue(activity.findViewById(R.id.ivSearchClear).isShown());
        assertFalse(activity.findViewById(R.id.tvEmptyList).isShown());

        // The one remaining row opens the live player with that channel's stream URL.
        list(R.id.livestreamRecyclerView).getChildAt(0).performClick();
        AppStart.waitFor(() -> ScreenSteps.shown(activity) instanceof FragmentLiveStreamDetailAdPlayer);
        assertEquals("https://wc.media.example/tv/2/index.m3u8",
                ((FragmentLiveStreamDetailAdPlayer) ScreenSteps.shown(activity)).liveStreamDetail.getBroadcastUrl());
    }

    /** No view of the first commit opens the category list; MainActivity's bus method does. */
    @Test
    public void aBroadcastCategoryOpensTheLiveListOfThatCategory() throws Exception {
        MainActivity.getBus().doShowBroadcastCategoryList();
        // Five categories come from the server.
        AppStart.waitFor(() -> ScreenSteps.shown(activity) instanceof FragmentBroadcastCategoryList && list(R.id.rvCategoryList).getChildCount() == 5);
        assertEquals("[Haber, Spor, Müzik, Eğlence, Teknoloji]", ScreenSteps.texts(list(R.id.rvCategoryList), R.id.tvCategoryItemText).toString());

        // Row 1 is the second category; its lyCategoryItem view is the one that takes the click.
        list(R.id.rvCategoryList).getChildAt(1).findViewById(R.id.lyCategoryItem).performClick();
        AppStart.waitFor(() -> ScreenSteps.shown(activity) instanceof FragmentLivestream && list(R.id.livestreamRecyclerView).getChildCount() == 3);
        // The opened live list keeps the chosen category.
        assertEquals("Spor", ((FragmentLivestream) ScreenSteps.shown(activity)).category.getCategoryName());
    }
}
