/*
 * Drives the video screen's add-to-playlist button twice against the backend replacement. The
 * first round creates a list named Haberler from the selection dialog and checks on the server
 * that it holds the shown video, id 6. The second round reopens the dialog, picks the first listed
 * playlist, and checks that 6 was appended after 1 in playlist 2. Every assertion about the server
 * goes through ServerClient reads, not through the app's screens.
 */
package soldevia.web.tv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** J27: the video screen's add-to-playlist button puts the video in a list, or in a new one. */
@RunWith(RobolectricTestRunner.class)
public class AddToPlaylistTest {

    @After
    public void leave() {
        // Destroys the MainActivity this test started, so it does not live on into the next test
        // in the shared sandbox.
        AppStart.close();
    }

    /** The ids of the playlist's videos on the server, in their order. */
    private static String videoIds(String playlistId) {
        // Collects the videoId elements in server order; JsonArray.toString gives the compact form
        // the asserts compare, e.g. ["1","6"].
        JsonArray ids = new JsonArray();
        for (JsonElement video : ServerClient.read("getPlaylistDetail", "playlistId", playlistId).getAsJsonArray("videoInfo")) {
            ids.add(video.getAsJsonObject().get("videoId"));
        }
        return ids.toString();
    }

    @Test
    public void videoGoesIntoANewListAndIntoAnOldOne() throws Exception {
        MainActivity activity = ScreenSteps.home("demo", "demo1234");
        View screen = ScreenSteps.open(activity, "Hafta sonu hava durumu");
        screen.findViewById(R.id.tvAddPlaylist).performClick();
        // The create row opens the name prompt, which is the newest AlertDialog, so
        // getLatestAlertDialog finds it.
        ScreenSteps.waitForDialog(activity, "fragmentSelectPlaylist").findViewById(R.id.tvCreateItem).performClick();
        AlertDialog name = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(name).getView()).setText("Haberler");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The selection dialog closes once the create step is done; the server reads below must
        // wait for it.
        AppStart.waitFor(() -> ScreenSteps.dialog(activity, "fragmentSelectPlaylist") == null);

        assertEquals("Playlist oluşturuldu.", ScreenSteps.dialogMessage());
        // Index 0 is the seeded İzlenecekler list, as the second round's rows show, so the new
        // list is expected at index 1.
        JsonObject created = ServerClient.read("getPlaylists", "userId", "1").getAsJsonArray("userPlaylists").get(1).getAsJsonObject();
        assertEquals("Haberler", created.get("playlistName").getAsString());
        assertEquals("[\"6\"]", videoIds(created.get("playlistId").getAsString()));

        screen.findViewById(R.id.tvAddPlaylist).performClick();
        RecyclerView lists = ScreenSteps.waitForDialog(activity, "fragmentSelectPlaylist").findViewById(R.id.rvChannelList);
        // Both rows, the seeded list and the new one, must be laid out before getChildAt can read
        // them.
        AppStart.waitFor(() -> lists.getChildCount() == 2);
        assertEquals("İzlenecekler", ScreenSteps.text(lists.getChildAt(0), R.id.tvChannelName));
        assertEquals("Haberler", ScreenSteps.text(lists.getChildAt(1), R.id.tvChannelName));
        lists.getChildAt(0).findViewById(R.id.llChannelContainer).performClick();
        AppStart.waitFor(() -> ScreenSteps.dialog(activity, "fragmentSelectPlaylist") == null);

        assertEquals("Video listeye eklendi.", ScreenSteps.dialogMessage());
        // Playlist 2 already held video 1; the added video goes at the end.
        assertEquals("[\"1\",\"6\"]", videoIds("2"));
    }
}
