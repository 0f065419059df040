/*
 * Tests deactivating and then reactivating demo's channel 1 from the popup of its row on the own
 * channels screen. The helper active reads the channel's active flag from getChannelDetails, and
 * the helper background reads the row's solid colour. Each step waits first for the server to
 * change and then for the row's colour to follow.
 */
package soldevia.web.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Deactivating a channel from the popup of its row in the user's own channel list. */
@RunWith(RobolectricTestRunner.class)
public class ChannelStatusTest {

    @After
    public void tearDown() {
        AppStart.close();
    }

    private static boolean active() {
        // Reads channelInfo.channelIsActive from the server's answer, so the check does not depend
        // on what the list draws.
        return ServerClient.app().post("getChannelDetails", "channelId", "1").getAsJsonObject("channelInfo").get("channelIsActive").getAsBoolean();
    }

    /** The colour of the channel's row as the list shows it now. */
    private static int background(View screen) {
        // The cast requires the row's background to be a plain ColorDrawable, which is how the
        // test compares exact colours.
        return ((ColorDrawable) ScreenSteps.rowOf(screen, "haberhatti", R.id.lyChannelItem).getBackground()).getColor();
    }

    @Test
    public void ownerDeactivatesAChannelAndItsRowTurnsRed() throws Exception {
        MainActivity activity = AppStart.signedIn("demo", "demo1234");
        // The own channels list opens in the main fragment container, and its rows load later,
        // hence the wait that follows.
        activity.findViewById(R.id.lyMyChannels).performClick();
        View screen = activity.findViewById(R.id.main_fragment_container);
        AppStart.waitFor(() -> ScreenSteps.rowOf(screen, "haberhatti", R.id.lyChannelItem) != null);
        ScreenSteps.choose(ScreenSteps.rowOf(screen, "haberhatti", R.id.lyChannelItem), "Kanalı pasifleştir");

        // The server must report the channel as inactive before the row colour is checked.
        assertTrue(AppStart.waitFor(() -> !active()));
        int red = ContextCompat.getColor(activity, R.color.red_discount_background);
        AppStart.waitFor(() -> background(screen) == red);
        assertEquals(red, background(screen));
        // Besides the red row, the channel name is drawn in white.
        assertEquals(ContextCompat.getColor(activity, R.color.color_white),
                ((TextView) ScreenSteps.rowOf(screen, "haberhatti", R.id.lyChannelItem).findViewById(R.id.tvChannelName)).getCurrentTextColor());

        // The row's popup now offers the way back.
        ScreenSteps.choose(ScreenSteps.rowOf(screen, "haberhatti", R.id.lyChannelItem), "Kanalı etkinleştir");
        assertTrue(AppStart.waitFor(() -> active()));
        // After reactivation the row leaves red and returns to the white background.
        AppStart.waitFor(() -> background(screen) != red);
        assertEquals(ContextCompat.getColor(activity, R.color.color_white), background(screen));
    }
}
