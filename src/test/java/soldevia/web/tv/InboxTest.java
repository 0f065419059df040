package soldevia.web.tv;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import org.junit.Rule;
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

    @Rule
    public final OpenApp app = new OpenApp();

    private static RecyclerView tab(Fragment page, int position, Class<? extends Fragment> type) {
        ((ViewGroup) ((ViewGroup) page.getView().findViewById(R.id.pstsTabs)).getChildAt(0)).getChildAt(position).performClick();
        return Screens.list(Screens.child(page, type), R.id.rvMainList);
    }

    @Test
    public void drawerMessagesRowOpensTheInboxTabsFilledFromTheServer() throws Exception {
        MainActivity activity = app.start();
        ServerClient.signedIn("mehmet", "mehmet1234").post("sendFriendRequest", "userId", "1");
        SignIn.as(activity, "demo", "demo1234", "Deniz Yılmaz");
        activity.findViewById(R.id.lyMessages).performClick();
        AppStart.waitFor(() -> Screens.shown(activity) instanceof FragmentUserDetail);
        Fragment page = Screens.shown(activity);

        assertEquals("Yarınki yayına katılacak mısın?", Screens.rows(Screens.list(Screens.child(page, FragmentMessageList.class), R.id.rvMainList), R.id.tvNotificationDetailText));
        assertEquals("Mehmet Demir size arkadaşlık isteği gönderdi.", Screens.rows(tab(page, 2, FragmentNotificationList.class), R.id.tvNotificationDetail));
        assertEquals("Haber Hattı, Haber Hattı", Screens.rows(tab(page, 4, FragmentStatisticList.class), R.id.tvStatisticTitle));
    }
}
