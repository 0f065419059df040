/*
 * Checks the broadcast-type choice in two situations, both against the backend replacement. The
 * first signs in as demo, taps the toolbar's broadcast button, and reads both item labels before
 * choosing the second, live, item. It then expects the type dialog to be gone and the channel
 * selection dialog to list demo's single channel. The second registers a fresh user directly on
 * the server, so that user owns no channel, and reaches the same live item through the interactive
 * broadcast page. There it expects the channel creation dialog instead of the selection dialog.
 */
package soldevia.web.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Choosing a broadcast type (J16): the broadcast buttons open ConferenceFragmentBroadcastTypeDialog,
 * and its live item leads a signed-in user to the channel to broadcast on.
 */
@RunWith(RobolectricTestRunner.class)
public class BroadcastTypeTest {

    @Before
    public void grantCameraAndMicrophone() {
        // Runs before the app starts in each test, so both broadcast paths find camera and
        // microphone already allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void liveTypeFromTheToolbarListsTheUsersChannels() throws Exception {
        MainActivity activity = AppStart.signedIn("demo", "demo1234");
        activity.findViewById(R.id.ibtnBroadcast).performClick();
        ListView items = ScreenSteps.typeItems(activity);
        // The labels are read before choosing, since the choice removes the type dialog and its
        // list (checked below).
        String conference = ((TextView) items.getChildAt(0)).getText().toString();
        String live = ((TextView) items.getChildAt(1)).getText().toString();
        ScreenSteps.choose(items, 1);
        RecyclerView channels = ScreenSteps.waitForDialog(activity, "fragmentSelectChannelDialog").findViewById(R.id.rvChannelList);
        // The channel rows appear only after the server's answer; row 0 is read below, so at least
        // one must be laid out.
        AppStart.waitFor(() -> channels.getChildCount() > 0);

        assertEquals("Konferans (interaktif yayın)", conference);
        assertEquals("Canlı yayın", live);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("conferenceFragmentBroadcastTypeDialog"));
        // The seed gives demo exactly one channel, haberhatti.
        assertEquals(1, channels.getAdapter().getItemCount());
        assertEquals("haberhatti", ((TextView) channels.getChildAt(0).findViewById(R.id.tvChannelName)).getText().toString());
    }

    @Test
    public void withoutAChannelTheInteractiveListsButtonLeadsToChannelCreation() throws Exception {
        MainActivity activity = AppStart.start();
        // Registered through ServerClient rather than the app's screens, so the account exists
        // with nothing else attached.
        new ServerClient().post("register", "userName", "zeynep", "email", "zeynep@videoportal.example", "password", "zeynep1234");
        AppStart.signIn(activity, "zeynep", "zeynep1234");
        activity.findViewById(R.id.lyWatchInteractiveBroadcast).performClick();
        // The start button must both exist and be shown, since the page fills in after it opens.
        AppStart.waitFor(() -> activity.findViewById(R.id.btnStartInteractiveBroadcast) != null
                && activity.findViewById(R.id.btnStartInteractiveBroadcast).isShown());
        activity.findViewById(R.id.btnStartInteractiveBroadcast).performClick();
        // Item 1 is the live item, as the first test's labels show.
        ScreenSteps.choose(ScreenSteps.typeItems(activity), 1);
        AppStart.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("fragmentCreateChannelDialog") != null);

        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("fragmentCreateChannelDialog"));
        // Both dialog checks are needed: creation must be offered, and selection must not be.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("fragmentSelectChannelDialog"));
    }
}
