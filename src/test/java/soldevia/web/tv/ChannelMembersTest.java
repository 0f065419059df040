package soldevia.web.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The members tab of the owner's channel page and its lists in FragmentMembersDialog. */
@RunWith(RobolectricTestRunner.class)
public class ChannelMembersTest {

    private MainActivity activity;
    private View page;

    @After
    public void tearDown() {
        AppStart.close();
    }

    /** Taps the members tab's header and waits for the dialog's row of the user. */
    private View openList(String header, String userName) throws InterruptedException {
        ChannelSteps.waitForText(page, header).performClick();
        AppStart.waitFor(() -> dialog() != null && ChannelSteps.shown(dialog(), userName) != null);
        return (View) ChannelSteps.shown(dialog(), userName).getParent();
    }

    private View dialog() {
        return ChannelSteps.dialog(activity, "fragmentMembersDialog");
    }

    private static boolean listed(String endpoint, String userId) throws Exception {
        return ChannelSteps.holds(ChannelSteps.ask(endpoint, "channelId", "3").getAsJsonArray("users"), "userId", userId);
    }

    @Test
    public void ownerAcceptsARequestAndMakesTheNewMemberAnAdmin() throws Exception {
        // Ayşe's closed channel, where Mehmet waits to join, on its members tab.
        activity = ChannelSteps.signIn("ayse", "ayse1234");
        page = ChannelSteps.openChannelFromFeed(activity, "akustik", "Akustik Geceler");
        ChannelSteps.shown(page, "Üyeler").performClick();
        openList("Onay bekleyenler (1)", "Mehmet Demir").findViewById(R.id.ibtnAccept).performClick();

        assertTrue(ChannelSteps.waitForServer(() -> listed("getMemberList", "3")));
        AppStart.waitFor(() -> dialog() == null);
        assertEquals("Onay bekleyenler (0)", ChannelSteps.shown(page, "Onay bekleyenler (0)").getText().toString());

        // Choosing the tab again asks for the counts again.
        ChannelSteps.shown(page, "Akış").performClick();
        ChannelSteps.shown(page, "Üyeler").performClick();
        ChannelSteps.choose(openList("Üyeler (1)", "Mehmet Demir"), "Yönetici yap");

        assertTrue(ChannelSteps.waitForServer(() -> listed("getAdminList", "3")));
    }
}
