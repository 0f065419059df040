/*
 * Signs in and opens the own user page from the drawer's login row, then checks the lists its tabs
 * get from the server. A user with no followed channels must see the empty-state text, and tapping
 * the first friend row on the own page must open that user's home page with their own channel
 * list.
 */
package soldevia.web.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import soldevia.web.tv.fragments.FragmentUserDetail;
import soldevia.web.tv.fragments.FragmentUserDetailHomePage;
import soldevia.web.tv.fragments.FragmentUserPageListByType;

/** User pages: the own page from the drawer, another user's from a user link. */
@RunWith(RobolectricTestRunner.class)
public class UserPageTest {

    @After
    public void leave() {
        AppStart.close();
    }

    /**
     * Finds, inside the given page, the list fragment whose type is typeId and returns its
     * mainRecyclerView; on the own page type 0 holds channels, type 1 users and type 2 followed
     * channels.
     */
    private static RecyclerView tab(Fragment page, int typeId) {
        return ScreenSteps.list(ScreenSteps.child(page, FragmentUserPageListByType.class, typeId), R.id.mainRecyclerView);
    }

    @Test
    public void drawerOpensTheOwnPageWithTheServersLists() throws Exception {
        MainActivity activity = AppStart.signedIn("demo", "demo1234");
        activity.findViewById(R.id.lyUserLogin).performClick();
        AppStart.waitFor(() -> ScreenSteps.shown(activity) instanceof FragmentUserDetail);
        Fragment page = ScreenSteps.shown(activity);

        // The own page: home, requests, notifications, messages, statistics.
        assertEquals(5, ((ViewPager) page.getView().findViewById(R.id.vpContainer)).getAdapter().getCount());
        // Tab 0 lists only haberhatti, tab 1 one user and tab 2 two channels, as the server
        // returns them for demo.
        assertEquals("haberhatti", ScreenSteps.rows(tab(page, 0), R.id.tvChannelName));
        assertEquals("Ayşe Kaya", ScreenSteps.rows(tab(page, 1), R.id.tvUserName));
        assertEquals("sahadan, kodlab", ScreenSteps.rows(tab(page, 2), R.id.tvChannelName));
    }

    @Test
    public void ownPageWithoutFollowedChannelsShowsTheEmptyState() throws Exception {
        MainActivity activity = AppStart.signedIn("mehmet", "mehmet1234");
        activity.findViewById(R.id.lyUserLogin).performClick();
        // The child list fragment can exist later than the page itself, so the wait also requires
        // it; without that, getView below would be called on null.
        AppStart.waitFor(() -> ScreenSteps.shown(activity) instanceof FragmentUserDetail
                && ScreenSteps.child(ScreenSteps.shown(activity), FragmentUserPageListByType.class, 2) != null);
        View followed = ScreenSteps.child(ScreenSteps.shown(activity), FragmentUserPageListByType.class, 2).getView();
        // The empty-state view is polled until it is shown before the assertion reads it.
        AppStart.waitFor(() -> followed.findViewById(R.id.tvNotExists).isShown());

        assertTrue(followed.findViewById(R.id.tvNotExists).isShown());
    }

    @Test
    public void userLinkOpensTheOtherUsersHomePage() throws Exception {
        MainActivity activity = AppStart.signedIn("demo", "demo1234");
        activity.findViewById(R.id.lyUserLogin).performClick();
        AppStart.waitFor(() -> ScreenSteps.shown(activity) instanceof FragmentUserDetail);
        RecyclerView friends = tab(ScreenSteps.shown(activity), 1);
        ScreenSteps.row(friends, 0).performClick();
        AppStart.waitFor(() -> ScreenSteps.shown(activity) instanceof FragmentUserDetailHomePage);

        // No requests, notifications or messages tabs on someone else's page.
        assertTrue(ScreenSteps.shown(activity) instanceof FragmentUserDetailHomePage);
        assertEquals("sahadan, akustik", ScreenSteps.rows(tab(ScreenSteps.shown(activity), 0), R.id.tvChannelName));
    }
}
