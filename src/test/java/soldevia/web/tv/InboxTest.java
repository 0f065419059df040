/*
 * Signs in after another account has sent a friend request through the server, opens the own page
 * from the drawer and reads three of its tabs. The message tab is read as first shown. tab clicks
 * a given tab of the page's strip and returns the list of the child fragment of the given type,
 * which ScreenSteps.rows joins into one string. leave closes the app after the test.
 */
package soldevia.web.tv;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import soldevia.web.tv.fragments.FragmentMessageList;
import soldevia.web.tv.fragments.FragmentNotificationList;
import soldevia.web.tv.fragments.FragmentStatisticList;
import soldevia.web.tv.fragments.FragmentUserDetail;

/** Messages, notifications and statistics: the own page's tabs, from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class InboxTest {

    @After
    public void leave() {
        AppStart.close();
    }

    /**
     * The strip's first child holds one view per tab, so a click on the view at position switches
     * the page's pager before its list is looked up.
     */
    private static RecyclerView tab(Fragment page, int position, Class<? extends Fragment> type) {
        ((ViewGroup) ((ViewGroup) page.getView().findViewById(R.id.pstsTabs)).getChildAt(0)).getChildAt(position).performClick();
        return ScreenSteps.list(ScreenSteps.child(page, type), R.id.rvMainList);
    }

    @Test
    public void drawerMessagesRowOpensTheInboxTabsFilledFromTheServer() throws Exception {
        MainActivity activity = AppStart.start();
        // Sent before sign-in, so the notification tab already has the request when the page loads
        // it.
        ServerClient.signedIn("mehmet", "mehmet1234").post("sendFriendRequest", "userId", "1");
        AppStart.signIn(activity, "demo", "demo1234");
        activity.findViewById(R.id.lyMessages).performClick();
        AppStart.waitFor(() -> ScreenSteps.shown(activity) instanceof FragmentUserDetail);
        Fragment page = ScreenSteps.shown(activity);

        // The message tab is shown first, so it is read without clicking a tab.
        assertEquals("Yarınki yayına katılacak mısın?", ScreenSteps.rows(ScreenSteps.list(ScreenSteps.child(page, FragmentMessageList.class), R.id.rvMainList), R.id.tvNotificationDetailText));
        assertEquals("Mehmet Demir size arkadaşlık isteği gönderdi.", ScreenSteps.rows(tab(page, 2, FragmentNotificationList.class), R.id.tvNotificationDetail));
        // Tab 4 lists two entries with the same title, joined with a comma.
        assertEquals("Haber Hattı, Haber Hattı", ScreenSteps.rows(tab(page, 4, FragmentStatisticList.class), R.id.tvStatisticTitle));
    }
}
