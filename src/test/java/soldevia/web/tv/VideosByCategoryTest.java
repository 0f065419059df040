/*
 * Walks the drawer's video section against the test server. After ten extra uploads to one
 * category, it waits for the five-row category list and checks the second row's name and bitmap
 * logo. It then opens that category and follows its video list through paging, a click into the ad
 * player and a back press. Each step waits through AppStart.waitFor because lists and images are
 * filled asynchronously, and positions are fixed: child 1 is the sports row, and position 11 is
 * the last of the twelve videos.
 */
package soldevia.web.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import soldevia.web.tv.fragments.FragmentAdPlayer;
import soldevia.web.tv.fragments.FragmentVideoCategoryList;
import soldevia.web.tv.fragments.FragmentVideos;

/** The drawer's videos: the video categories, then one category's videos page by page. */
@RunWith(RobolectricTestRunner.class)
public class VideosByCategoryTest {

    @Test
    public void aCategoryListsItsVideosPageByPageAndOpensOne() throws Exception {
        MainActivity activity = ScreenSteps.home();
        // Ayşe uploads ten more to her sports channel: twelve sports videos, ten to a page.
        for (int i = 1; i <= 10; i++) {
            // Every upload goes to category id "2", and the loop index makes each title distinct.
            ServerClient.upload("ayse", "2", "Maç özeti " + i);
        }
        ScreenSteps.drawer(activity, R.id.lyVideos);
        // Waiting on both the fragment type and five category texts keeps the test from reading
        // the list before the server's answer is bound.
        AppStart.waitFor(() -> ScreenSteps.shown(activity) instanceof FragmentVideoCategoryList
                && ScreenSteps.texts(ScreenSteps.shown(activity).getView(), R.id.tvCategoryItemText).size() == 5);
        RecyclerView categories = activity.findViewById(R.id.rvCategoryList);
        ImageView logo = categories.getChildAt(1).findViewById(R.id.ivCategoryItemLogo);
        // The logo loads after the row text, so the logo check below waits until the drawable is a
        // bitmap.
        AppStart.waitFor(() -> logo.getDrawable() instanceof BitmapDrawable);
        assertEquals("Spor", ScreenSteps.texts(categories.getChildAt(1), R.id.tvCategoryItemText).get(0));
        // Each category shows its own logo.
        assertTrue(logo.getDrawable() instanceof BitmapDrawable);
        categories.getChildAt(1).findViewById(R.id.lyCategoryItem).performClick();
        AppStart.waitFor(() -> ScreenSteps.shown(activity) instanceof FragmentVideos && activity.findViewById(R.id.rvVideoList) != null
                && ((RecyclerView) activity.findViewById(R.id.rvVideoList)).getAdapter() != null);
        RecyclerView videos = activity.findViewById(R.id.rvVideoList);
        // Opening loads only the first page: ten of the twelve.
        assertEquals(10, videos.getAdapter().getItemCount());

        // Scrolling far past the end asks for the next page, and the wait sees 10 + 2 = 12 rows.
        videos.scrollBy(0, 100000);
        AppStart.waitFor(() -> videos.getAdapter().getItemCount() == 12);
        // A second scroll at the end must neither load more nor duplicate rows, so the count stays
        // 12.
        videos.scrollBy(0, 100000);
        assertEquals(12, videos.getAdapter().getItemCount());
        // findViewByPosition works only for a laid-out row, and the scroll to the bottom lays out
        // position 11.
        assertEquals("[Maç özeti 10]", ScreenSteps.texts(videos.getLayoutManager().findViewByPosition(11), R.id.tvVideoTitle).toString());

        videos.getLayoutManager().findViewByPosition(11).findViewById(R.id.lyVideoContainer).performClick();
        AppStart.waitFor(() -> ScreenSteps.shown(activity) instanceof FragmentAdPlayer);
        // The clicked row's video id is handed to the ad player fragment.
        assertEquals("1010", ((FragmentAdPlayer) ScreenSteps.shown(activity)).videoId);

        // Back on the list, each video is there once.
        activity.onBackPressed();
        AppStart.waitFor(() -> ScreenSteps.shown(activity) instanceof FragmentVideos && activity.findViewById(R.id.rvVideoList) != null
                && ((RecyclerView) activity.findViewById(R.id.rvVideoList)).getAdapter() != null);
        // Coming back must keep the twelve rows rather than adding page one again on top of them.
        assertEquals(12, ((RecyclerView) activity.findViewById(R.id.rvVideoList)).getAdapter().getItemCount());
    }
}
