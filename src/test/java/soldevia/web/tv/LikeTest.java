package soldevia.web.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J05: the like and dislike buttons of the video screen. */
@RunWith(RobolectricTestRunner.class)
public class LikeTest {

    @Test
    public void likeShowsTheServersNewCounts() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        MainActivity activity = VideoScreen.signedIn("demo", "demo1234");
        View screen = VideoScreen.open(activity, "Hafta sonu hava durumu");
        screen.findViewById(R.id.lyVideoLike).performClick();
        AppStart.waitFor(() -> "1".equals(VideoScreen.text(screen, R.id.tvLikeCounter)));

        JsonObject likes = VideoScreen.server("getVideoDetail", "videoId", "6").getAsJsonObject("video").getAsJsonObject("likeInfo");
        System.out.println("LIKES " + likes);
        assertEquals("1", VideoScreen.text(screen, R.id.tvLikeCounter));
        assertEquals("0", VideoScreen.text(screen, R.id.tvDislikeCounter));
        assertEquals("1", likes.get("likeCount").getAsString());

        screen.findViewById(R.id.lyVideoDislike).performClick();
        AppStart.waitFor(() -> "1".equals(VideoScreen.text(screen, R.id.tvDislikeCounter)));
        assertEquals("0", VideoScreen.text(screen, R.id.tvLikeCounter));
    }
}
