package soldevia.web.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The members tab of the owner's channel page and its lists in FragmentMembersDialog. */
@RunWith(RobolectricTestRunner.class)
public class ChannelMembersTest {

    private MainActivity activity;
    private View page;

    @After
    public void tearDown() {
        ChannelSteps.leave();
    }

    /** Ayşe's closed channel, where Mehmet waits to join, on its members tab. */
    private void openMembers() throws Exception {
        activity = ChannelSteps.signIn("ayse", "ayse1234");
        page = ChannelSteps.openChannelFromFeed(activity, "akustik", "Akustik Geceler");
        ChannelSteps.shown(page, "Üyeler").performClick();
    }

    /** Taps the members tab's header and waits for the dialog's row of the user. */
    private View openList(String header, String userName) throws InterruptedException {
        ChannelSteps.waitForText(page, header).performClick();
        AppStart.waitFor(() -> dialog() != null && ChannelSteps.shown(dialog(), userName) != null);
        return (View) ChannelSteps.shown(dialog(), userName).getParent();
    }

    private View dialog() {
        DialogFragment members = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragmentMembersDialog");
        return members == null || members.getDialog() == null || !members.getDialog().isShowing() ? null : members.getDialog().getWindow().getDecorView();
    }

    private static View popup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return window == null ? null : window.getContentView();
    }

    /** The row's menu, then the popup's item with the title. */
    private static void choose(View row, String title) throws InterruptedException {
        row.findViewById(R.id.ivMenuButton).performClick();
        AppStart.waitFor(() -> popup() != null && ChannelSteps.shown(popup(), title) != null);
        View item = ChannelSteps.shown(popup(), title);
        while (!(item.getParent() instanceof ListView)) {
            item = (View) item.getParent();
        }
        ListView list = (ListView) item.getParent();
        list.performItemClick(item, list.getPositionForView(item), 0);
    }

    private static boolean listed(String endpoint, String userId) throws Exception {
        for (JsonElement user : ChannelSteps.ask(endpoint, "channelId", "3").getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("userId").getAsString().equals(userId)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void ownerAcceptsARequestAndMakesTheNewMemberAnAdmin() throws Exception {
        openMembers();
        openList("Onay bekleyenler (1)", "Mehmet Demir").findViewById(R.id.ibtnAccept).performClick();

        assertTrue(ChannelSteps.waitForServer(() -> listed("getMemberList", "3")));
        AppStart.waitFor(() -> dialog() == null);
        assertEquals("Onay bekleyenler (0)", ChannelSteps.shown(page, "Onay bekleyenler (0)").getText().toString());

        // Choosing the tab again asks for the counts again.
        ChannelSteps.shown(page, "Akış").performClick();
        ChannelSteps.shown(page, "Üyeler").performClick();
        choose(openList("Üyeler (1)", "Mehmet Demir"), "Yönetici yap");

        assertTrue(ChannelSteps.waitForServer(() -> listed("getAdminList", "3")));
    }
}
