package soldevia.web.tv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** J27: the video screen's add-to-playlist button puts the video in a list, or in a new one. */
@RunWith(RobolectricTestRunner.class)
public class AddToPlaylistTest {

    @After
    public void leave() {
        AppStart.close();
    }

    private static View picker(MainActivity activity) {
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragmentSelectPlaylist");
        return picker != null && picker.isResumed() ? picker.getView() : null;
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The ids of the playlist's videos on the server, in their order. */
    private static String videoIds(String playlistId) {
        JsonArray ids = new JsonArray();
        for (JsonElement video : VideoScreen.server("getPlaylistDetail", "playlistId", playlistId).getAsJsonArray("videoInfo")) {
            ids.add(video.getAsJsonObject().get("videoId"));
        }
        return ids.toString();
    }

    @Test
    public void videoGoesIntoANewListAndIntoAnOldOne() throws Exception {
        MainActivity activity = VideoScreen.signedIn("demo", "demo1234");
        View screen = VideoScreen.open(activity, "Hafta sonu hava durumu");
        screen.findViewById(R.id.tvAddPlaylist).performClick();
        AppStart.waitFor(() -> picker(activity) != null);
        picker(activity).findViewById(R.id.tvCreateItem).performClick();
        AlertDialog name = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(name).getView()).setText("Haberler");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.waitFor(() -> picker(activity) == null);

        assertEquals("Playlist oluşturuldu.", message(ShadowDialog.getLatestDialog()));
        JsonObject created = VideoScreen.server("getPlaylists", "userId", "1").getAsJsonArray("userPlaylists").get(1).getAsJsonObject();
        assertEquals("Haberler", created.get("playlistName").getAsString());
        assertEquals("[\"6\"]", videoIds(created.get("playlistId").getAsString()));

        screen.findViewById(R.id.tvAddPlaylist).performClick();
        AppStart.waitFor(() -> picker(activity) != null);
        RecyclerView lists = picker(activity).findViewById(R.id.rvChannelList);
        AppStart.waitFor(() -> lists.getChildCount() == 2);
        assertEquals("İzlenecekler", VideoScreen.text(lists.getChildAt(0), R.id.tvChannelName));
        assertEquals("Haberler", VideoScreen.text(lists.getChildAt(1), R.id.tvChannelName));
        lists.getChildAt(0).findViewById(R.id.llChannelContainer).performClick();
        AppStart.waitFor(() -> picker(activity) == null);

        assertEquals("Video listeye eklendi.", message(ShadowDialog.getLatestDialog()));
        assertEquals("[\"1\",\"6\"]", videoIds("2"));
    }
}
