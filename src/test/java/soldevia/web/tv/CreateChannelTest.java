/*
 * Creates a channel through the UI and checks the result on both the server and the screen. The
 * user signs in as demo, opens the select-channel dialog from the conference row and picks its
 * create row. Submitting with an empty name must set an error on the name field. After the name
 * and title are filled, the test polls the server's channel list for user id 1 until the new name
 * appears, then waits for the form to close and the new row to show.
 */
package soldevia.web.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A new channel from the select-channel dialog's create row. */
@RunWith(RobolectricTestRunner.class)
public class CreateChannelTest {

    @After
    public void tearDown() {
        AppStart.close();
    }

    private static boolean ownsChannel(String channelName) {
        // Asks the server for user "1"'s channel list and checks whether any entry's channelName
        // matches.
        return ServerClient.holds(ServerClient.app().post("getUserChannelList", "userId", "1").getAsJsonArray("channelList"), "channelName", channelName);
    }

    @Test
    public void emptyNameIsRefusedThenTheNewChannelShowsInTheUsersChannels() throws Exception {
        MainActivity activity = AppStart.started();
        AppStart.signIn(activity, "demo", "demo1234");
        activity.findViewById(R.id.lyConference).performClick();
        ScreenSteps.waitForDialog(activity, "fragmentSelectChannelDialog").findViewById(R.id.tvCreateItem).performClick();
        View form = ScreenSteps.waitForDialog(activity, "fragmentCreateChannelDialog");
        EditText name = form.findViewById(R.id.etChannelName);

        // Submitting with an empty name must leave the form open and put the message on the name
        // field itself.
        form.findViewById(R.id.btnCreateChannel).performClick();
        assertEquals("Bu alan boş bırakılamaz.", name.getError().toString());

        name.setText("gunun-filmi");
        ((EditText) form.findViewById(R.id.etChannelTitle)).setText("Günün Filmi");
        form.findViewById(R.id.btnCreateChannel).performClick();

        // The server check comes first, so that the screen is only waited on once the channel
        // really exists.
        assertTrue(AppStart.waitFor(() -> ownsChannel("gunun-filmi")));
        View screen = activity.findViewById(R.id.main_fragment_container);
        // The result of this wait is not asserted; the row is asserted again below.
        AppStart.waitFor(() -> ScreenSteps.dialog(activity, "fragmentCreateChannelDialog") == null
                && ScreenSteps.rowOf(screen, "gunun-filmi", R.id.lyChannelItem) != null);
        assertEquals("Kanal oluşturuldu.", ShadowToast.getTextOfLatestToast());
        assertNotNull(ScreenSteps.rowOf(screen, "gunun-filmi", R.id.lyChannelItem));
        // A channel the user already had is still listed, so the new one was added to the list
        // rather than replacing it.
        assertNotNull(ScreenSteps.rowOf(screen, "haberhatti", R.id.lyChannelItem));
    }
}
