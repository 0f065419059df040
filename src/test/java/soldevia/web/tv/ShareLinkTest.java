/*
 * Starts the app from a VIEW intent carrying a shared link, waits for the screen that link leads
 * to, and checks which item it received: a video link ending in __1 must reach the player as video
 * 1, a bare channel host must reach channel 2.
 */
package soldevia.web.tv;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import soldevia.web.tv.fragments.FragmentAdPlayer;
import soldevia.web.tv.fragments.FragmentChannelDetailHomePage;

/** A shared link opened with the app: SplashActivity started by a VIEW intent. */
@RunWith(RobolectricTestRunner.class)
public class ShareLinkTest {

    /**
     * Both tests go through here, so playsAnyStream always runs before the start; the link string
     * becomes the intent's data through Uri.parse.
     */
    private static MainActivity open(String link) throws Exception {
        AppStart.playsAnyStream();
        return AppStart.start(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    @Test
    public void aVideoLinkOpensThatVideo() throws Exception {
        MainActivity activity = open("https://haberhatti.streamhost.example/video/gunun-ozeti__1");
        AppStart.waitFor(() -> ScreenSteps.shown(activity) instanceof FragmentAdPlayer);

        assertEquals("1", ((FragmentAdPlayer) ScreenSteps.shown(activity)).videoId);
    }

    @Test
    public void aChannelLinkOpensThatChannelsPage() throws Exception {
        MainActivity activity = open("https://sahadan.streamhost.example/");
        AppStart.waitFor(() -> ScreenSteps.shown(activity) instanceof FragmentChannelDetailHomePage);

        assertEquals("2", ((FragmentChannelDetailHomePage) ScreenSteps.shown(activity)).channelItem.getChannelId());
    }
}
