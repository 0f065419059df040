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
        ScreenSteps.waitForText(page, header).performClick();
        AppStart.waitFor(() -> dialog() != null && ScreenSteps.find(dialog(), userName) != null);
        return (View) ScreenSteps.find(dialog(), userName).getParent();
    }

    private View dialog() {
        return ScreenSteps.dialog(activity, "fragmentMembersDialog");
    }

    private static boolean listed(String endpoint, String userId) {
        return ServerClient.holds(ServerClient.app().post(endpoint, "channelId", "3").getAsJsonArray("users"), "userId", userId);
    }

    @Test
    public void ownerAcceptsARequestAndMakesTheNewMemberAnAdmin() throws Exception {
        // Ayşe's closed channel, where Mehmet waits to join, on its members tab.
        activity = AppStart.signedIn("ayse", "ayse1234");
        page = ScreenSteps.openChannelFromFeed(activity, "akustik", "Akustik Geceler");
        ScreenSteps.find(page, "Üyeler").performClick();
        openList("Onay bekleyenler (1)", "Mehmet Demir").findViewById(R.id.ibtnAccept).performClick();

        assertTrue(AppStart.waitFor(() -> listed("getMemberList", "3")));
        AppStart.waitFor(() -> dialog() == null);
        assertEquals("Onay bekleyenler (0)", ScreenSteps.find(page, "Onay bekleyenler (0)").getText().toString());

        // Choosing the tab again asks for the counts again.
        ScreenSteps.find(page, "Akış").performClick();
        ScreenSteps.find(page, "Üyeler").performClick();
        ScreenSteps.choose(openList("Üyeler (1)", "Mehmet Demir"), "Yönetici yap");

        assertTrue(AppStart.waitFor(() -> listed("getAdminList", "3")));
    }
}
