/*
 * Plays a live stream in Robolectric against the test server and a second chat client. setUp
 * installs a MediaPlayer shadow provider that records every requested data source in played and
 * reports a 60 000 ms media with no preparation delay, so playback can start. tearDown closes the
 * chat client if a test opened one. Each test puts a broadcast live through ayseGoesLive and opens
 * the first row of the interactive broadcasts list with openFirstLiveRow. It then polls playing,
 * which reads the fragment's private imaPlayer by reflection.
 */
package soldevia.web.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import soldevia.web.tv.fragments.FragmentLiveStreamDetailAdPlayer;
import soldevia.web.tv.utils.UrlProvider;
import soldevia.web.tv.videoplayer.ImaPlayer;

/**
 * Watching a live stream (J14): ayse broadcasts on her channel "sahadan", the app opens it from
 * the interactive broadcasts list and plays it, shows the viewer count and takes part in the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchLiveTest {
    /** The addresses the MediaPlayer was asked to play. */
    private final List<DataSource> played = new ArrayList<>();
    /**
     * Set only by the signed-in test and left null in the guest test, which is why teardown checks
     * it.
     */
    private ChatClient viewer;

    @Before
    public void setUp() {
        // The provider is asked once per data source in the order they are set, so played.get(0)
        // is the first address the app played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(60000, 0);
        });
    }

    @After
    public void tearDown() {
        if (viewer != null) viewer.close();
    }

    /** The stream's watch URL, as the server gives it to viewers. */
    private static String ayseGoesLive() throws Exception {
        // The broadcast goes to category "2"; reading entry 0 of getInteractiveBroadcasts relies
        // on it being the only live stream.
        ServerClient.goLive("ayse", "ayse1234", "2", "Maç önü");
        return ServerClient.read("getInteractiveBroadcasts").getAsJsonArray("interactiveBroadcasts").get(0).getAsJsonObject().get("watchUrl").getAsString();
    }

    private static FragmentLiveStreamDetailAdPlayer openFirstLiveRow(MainActivity activity) throws Exception {
        // The list is opened only once UrlProvider.CHAT_SERVER_URL has been filled in after
        // start-up.
        AppStart.waitFor(() -> !UrlProvider.CHAT_SERVER_URL.isEmpty());
        activity.findViewById(R.id.lyWatchInteractiveBroadcast).performClick();
        // Rows come from the server, so the click waits for at least one laid-out child.
        AppStart.waitFor(() -> activity.findViewById(R.id.livestreamRecyclerView) != null
                && ((RecyclerView) activity.findViewById(R.id.livestreamRecyclerView)).getChildCount() > 0);
        ((RecyclerView) activity.findViewById(R.id.livestreamRecyclerView)).getChildAt(0).performClick();
        // The fragment's view must exist too, because callers look up its widgets straight away.
        AppStart.waitFor(() -> ScreenSteps.shown(activity) instanceof FragmentLiveStreamDetailAdPlayer && ScreenSteps.shown(activity).getView() != null);
        return (FragmentLiveStreamDetailAdPlayer) ScreenSteps.shown(activity);
    }

    private static boolean playing(FragmentLiveStreamDetailAdPlayer live) {
        // Null until the fragment has built its player, so playing returns false instead of
        // failing.
        ImaPlayer player = ReflectionHelpers.getField(live, "imaPlayer");
        return player != null && player.contentPlayer.isPlaying();
    }

    @Test
    public void signedInViewerSeesTheCountAndChatsWithTheRoom() throws Exception {
        MainActivity activity = AppStart.start();
        String watchUrl = ayseGoesLive();
        // The second client joins room "sahadan" in category "2" and watches it, so once the app
        // joins, the viewer count should reach 2.
        viewer = ChatClient.signIn("demo", "demo1234").joinChat("2", "sahadan");
        viewer.watch("2");
        AppStart.signIn(activity, "mehmet", "mehmet1234");
        FragmentLiveStreamDetailAdPlayer live = openFirstLiveRow(activity);
        View screen = live.getView();
        TextView count = screen.findViewById(R.id.tvViews);
        RecyclerView chat = screen.findViewById(R.id.rvChatMessageList);
        EditText input = screen.findViewById(R.id.etChatMessage);
        // The message is sent only after the other client has heard the app's user join, so it
        // reaches a room with both members.
        AppStart.waitFor(() -> viewer.heard("1|Mehmet Demir"));
        input.setText("Merhaba");
        screen.findViewById(R.id.ibtnSendMessage).performClick();
        viewer.say("Hoş geldin");
        // One wait covers every asynchronous result: the echo at the other client, both chat rows,
        // playback and the count. This way the assertions below read a settled screen.
        AppStart.waitFor(() -> viewer.heard("Merhaba") && ScreenSteps.shows(chat, "Mehmet Demir", "Merhaba") && ScreenSteps.shows(chat, "Deniz Yılmaz", "Hoş geldin") && playing(live)
                && "2".contentEquals(count.getText()));

        // The first source given to the player is the watch URL the server listed for viewers.
        assertEquals(DataSource.toDataSource(watchUrl), played.get(0));
        assertTrue(playing(live));
        assertEquals("2", count.getText().toString());
        assertTrue(ScreenSteps.shows(chat, "Mehmet Demir", "Merhaba"));
        assertTrue(ScreenSteps.shows(chat, "Deniz Yılmaz", "Hoş geldin"));
        // Sending clears the input field.
        assertEquals("", input.getText().toString());
    }

    @Test
    public void guestWatchesWithoutTheSendRow() throws Exception {
        MainActivity activity = AppStart.start();
        ayseGoesLive();
        FragmentLiveStreamDetailAdPlayer live = openFirstLiveRow(activity);
        TextView count = live.getView().findViewById(R.id.tvViews);
        // A guest alone in the room gives a count of 1.
        AppStart.waitFor(() -> "1".contentEquals(count.getText()) && playing(live));
        // The guest leaves the app and comes back to the stream.
        AppStart.leaveAndReturn();
        // After returning, playback must resume on the same fragment, and the count below must
        // still be 1, not count the guest twice.
        AppStart.waitFor(() -> playing(live));

        assertTrue(playing(live));
        assertEquals("1", count.getText().toString());
        // Without sign-in the send row is hidden.
        assertEquals(View.GONE, live.getView().findViewById(R.id.llChatMessageSend).getVisibility());
    }
}
