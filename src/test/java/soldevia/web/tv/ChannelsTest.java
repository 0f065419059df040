/*
 * Walks the drawer's channel screens on a fixed 360 by 640 dp screen: the category list, one
 * category's list and then a channel's page. The helper list finds rvChannelList in whichever
 * fragment is shown, so it serves both list screens.
 */
package soldevia.web.tv;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import soldevia.web.tv.fragments.FragmentChannelDetailHomePage;
import soldevia.web.tv.fragments.FragmentChannelList;
import soldevia.web.tv.fragments.FragmentChannels;

/** The drawer's channels: categories with their channels, one category's channels, a channel. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChannelsTest {

    private static RecyclerView list(MainActivity activity) {
        // Both FragmentChannels and FragmentChannelList use the rvChannelList id, so the same
        // lookup works on either screen.
        return ScreenSteps.shown(activity).getView().findViewById(R.id.rvChannelList);
    }

    @Test
    public void aCategorysChannelsOpenTheChannelPage() throws Exception {
        MainActivity activity = ScreenSteps.home();
        ScreenSteps.drawer(activity, R.id.lyChannels);
        AppStart.waitFor(() -> ScreenSteps.shown(activity) instanceof FragmentChannels && list(activity).getAdapter() != null);

        // The categories that have channels, each with its channels.
        assertEquals("[Haber kanalları, Spor kanalları, Müzik kanalları, Teknoloji kanalları]",
                ScreenSteps.texts(list(activity), R.id.tvChannelListTitle).toString());
        // The seed has one channel under each category, so the names follow the same order as the
        // titles above.
        assertEquals("[haberhatti, sahadan, akustik, kodlab]", ScreenSteps.texts(list(activity), R.id.tvChannelName).toString());

        // Row 1 is "Spor kanalları". Its show all button opens a list holding only that category's
        // channels.
        list(activity).getChildAt(1).findViewById(R.id.ibtnShowAll).performClick();
        AppStart.waitFor(() -> ScreenSteps.shown(activity) instanceof FragmentChannelList && list(activity).getAdapter() != null);
        assertEquals("[sahadan]", ScreenSteps.texts(list(activity), R.id.tvChannelName).toString());

        View sahadan = list(activity).getChildAt(0);
        // The tap is on the row's lyChannelItem, which opens the channel page.
        sahadan.findViewById(R.id.lyChannelItem).performClick();
        AppStart.waitFor(() -> ScreenSteps.shown(activity) instanceof FragmentChannelDetailHomePage);
        // sahadan's channel id is "2", as read from the channel item of the page that opened.
        assertEquals("2", ((FragmentChannelDetailHomePage) ScreenSteps.shown(activity)).channelItem.getChannelId());
    }
}
