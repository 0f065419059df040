/*
 * Opens the drawer's categories screen and checks its first row, Haber. The test expects the
 * server's five categories, Haber's two video titles in order, and its one channel. It then taps
 * that row's show-all button and expects the videos screen to carry the same category and titles.
 * Every wait polls through AppStart.waitFor, since rows arrive after server answers.
 */
package soldevia.web.tv;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import soldevia.web.tv.fragments.FragmentCategory;
import soldevia.web.tv.fragments.FragmentVideos;

/** The drawer's categories: each of the server's categories with its videos and channels. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CategoriesTest {

    @Test
    public void categoriesShowTheirVideosAndChannelsAndSeeAllOpensTheList() throws Exception {
        MainActivity activity = ScreenSteps.home();
        ScreenSteps.drawer(activity, R.id.lyCategories);
        // Three conditions: the shown fragment is FragmentCategory, its list exists, and the
        // list's adapter is set. Asking for the list before all three hold would fail.
        AppStart.waitFor(() -> ScreenSteps.shown(activity) instanceof FragmentCategory && activity.findViewById(R.id.rvCategory) != null
                && ((RecyclerView) activity.findViewById(R.id.rvCategory)).getAdapter() != null);
        RecyclerView categories = activity.findViewById(R.id.rvCategory);
        // findViewByPosition only returns laid-out rows; the fixed phone-size qualifiers in
        // @Config give the list room to lay out row 0.
        View news = categories.getLayoutManager().findViewByPosition(0);

        assertEquals(5, categories.getAdapter().getItemCount());
        assertEquals("Haber", ((TextView) news.findViewById(R.id.tvCategoryTitle)).getText().toString());
        assertEquals("[Günün özeti, Hafta sonu hava durumu]", ScreenSteps.texts(news.findViewById(R.id.rvCategoryVideo), R.id.tvVideoTitle).toString());
        assertEquals(1, ((RecyclerView) news.findViewById(R.id.rvCategoryChannel)).getAdapter().getItemCount());

        news.findViewById(R.id.ibtnShowAll).performClick();
        // The videos screen is replaced before its list fills, so the wait also needs both titles
        // present.
        AppStart.waitFor(() -> ScreenSteps.shown(activity) instanceof FragmentVideos
                && ScreenSteps.texts(ScreenSteps.shown(activity).getView(), R.id.tvVideoTitle).size() == 2);

        // The category handed over by show-all is kept on the fragment's field.
        assertEquals("Haber", ((FragmentVideos) ScreenSteps.shown(activity)).category.getCategoryName());
        assertEquals("[Günün özeti, Hafta sonu hava durumu]", ScreenSteps.texts(ScreenSteps.shown(activity).getView(), R.id.tvVideoTitle).toString());
    }
}
