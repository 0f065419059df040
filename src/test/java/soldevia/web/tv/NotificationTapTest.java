package soldevia.web.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import soldevia.web.tv.fragments.FragmentAdPlayer;
import soldevia.web.tv.fragments.FragmentChannelDetailHomePage;
import soldevia.web.tv.fragments.FragmentUserDetail;

/** A tap on a push notification starts MainActivity, which opens what the notification names. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTapTest {

    private static final String AYSE = "\"userInfo\":{\"userId\":\"2\",\"userFullName\":\"Ayşe Kaya\",\"userAvatar\":\"https://videoportal.example/img/user-2.png\"}";

    private ActivityController<MainActivity> opened;

    /** Receives the push and taps its notification, shown under id. */
    private ActivityController<MainActivity> tap(String type, String payload, int id) throws Exception {
        Pushes.receive("WEB.TV", "Yeni bildirim", type, payload);
        opened = Robolectric.buildActivity(MainActivity.class, shadowOf(Pushes.shown(id).contentIntent).getSavedIntent()).setup();
        return opened;
    }

    /** Leaves the app, so the screens it opened (a playing video's too) leave the event bus. */
    @After
    public void leave() {
        if (opened != null) opened.pause().stop().destroy();
    }

    @Test
    public void likeOpensTheLikedVideo() throws Exception {
        Backend.start();
        AppStart.storedSession();
        AppStart.playsAnyStream();
        // A later like's notification leaves the first one's video as it was.
        Pushes.receive("WEB.TV", "Yeni bildirim", "userLikedContent", "{" + AYSE + ",\"videoInfo\":{\"videoId\":\"6\"}}");
        MainActivity activity = tap("userLikedContent", "{" + AYSE + ",\"videoInfo\":{\"videoId\":\"7\"}}", 6).get();
        AppStart.waitFor(() -> ScreenSteps.shown(activity) instanceof FragmentAdPlayer);

        assertEquals("6", ((FragmentAdPlayer) ScreenSteps.shown(activity)).videoId);
    }

    @Test
    public void friendRequestOpensOwnRequestsTabAndChannelJoinTheChannel() throws Exception {
        // Demo signed in on the app (the own page is the one the server calls the user's) and left it.
        AppStart.signedIn("demo", "demo1234");
        AppStart.close();
        ActivityController<MainActivity> first = tap("requestFriendship", "{" + AYSE + "}", 2);
        AppStart.waitFor(() -> ScreenSteps.shown(first.get()) instanceof FragmentUserDetail);
        assertEquals(1, ((ViewPager) first.get().findViewById(R.id.vpContainer)).getCurrentItem());
        first.pause().stop().destroy();

        MainActivity activity = tap("userJoinedChannelByUser", "{" + AYSE + ",\"channelInfo\":{\"channelId\":\"2\"}}", 2).get();
        AppStart.waitFor(() -> ScreenSteps.shown(activity) instanceof FragmentChannelDetailHomePage);
        assertTrue(ScreenSteps.shown(activity) instanceof FragmentChannelDetailHomePage);
        assertEquals("2", ScreenSteps.shown(activity).getArguments().getString("channelId"));
    }
}
