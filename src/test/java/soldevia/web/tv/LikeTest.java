/*
 * Opens a video screen from the home screen and checks the like and dislike counters against the
 * server's like info, read through likes. One test runs signed in under a Turkish default locale,
 * and one runs signed out. leave restores the default locale saved when the instance was made and
 * closes the app, so the locale change does not leak into later tests.
 */
package soldevia.web.tv;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.google.gson.JsonObject;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J05: the like and dislike buttons of the video screen. */
@RunWith(RobolectricTestRunner.class)
public class LikeTest {

    /**
     * Captured when the test instance is created, before the test changes it, so leave can restore
     * it.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void leave() {
        Locale.setDefault(locale);
        AppStart.close();
    }

    private static JsonObject likes(String videoId) {
        // Reads the server's like info for a video directly, independently of the screen.
        return ServerClient.read("getVideoDetail", "videoId", videoId).getAsJsonObject("video").getAsJsonObject("likeInfo");
    }

    @Test
    public void likeThenDislikeShowTheServersCounts() throws Exception {
        // The app's users are Turkish: their lower-case I has no dot.
        Locale.setDefault(new Locale("tr", "TR"));
        MainActivity activity = ScreenSteps.home("demo", "demo1234");
        View screen = ScreenSteps.open(activity, "Hafta sonu hava durumu");
        screen.findViewById(R.id.lyVideoLike).performClick();
        // Polled because the counter changes only after the server answers.
        AppStart.waitFor(() -> "1".equals(ScreenSteps.text(screen, R.id.tvLikeCounter)));

        assertEquals("1", ScreenSteps.text(screen, R.id.tvLikeCounter));
        assertEquals("0", ScreenSteps.text(screen, R.id.tvDislikeCounter));
        // The server agrees with the screen: one like on video 6.
        assertEquals("1", likes("6").get("likeCount").getAsString());

        screen.findViewById(R.id.lyVideoDislike).performClick();
        AppStart.waitFor(() -> "1".equals(ScreenSteps.text(screen, R.id.tvDislikeCounter)));

        // A dislike after a like takes the like back, so the like count drops to 0 on screen and
        // on the server.
        assertEquals("0", ScreenSteps.text(screen, R.id.tvLikeCounter));
        assertEquals("0", likes("6").get("likeCount").getAsString());
        assertEquals("1", likes("6").get("dislikeCount").getAsString());
    }

    @Test
    public void signedOutLikeAsksToSignIn() throws Exception {
        MainActivity activity = ScreenSteps.home();
        View screen = ScreenSteps.open(activity, "Hafta sonu hava durumu");
        screen.findViewById(R.id.lyVideoLike).performClick();

        // Signed out, the like asks for sign-in and sends nothing, as the unchanged server count
        // below shows.
        assertEquals("Devam edebilmek için giriş yapmalısınız", ScreenSteps.dialogMessage());
        assertEquals("0", likes("6").get("likeCount").getAsString());
    }
}
