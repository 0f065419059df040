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

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** J27: the video screen's add-to-playlist button puts the video in a list, or in a new one. */
@RunWith(RobolectricTestRunner.class)
public class AddToPlaylistTest {

    private static View picker(MainActivity activity) {
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragmentSelectPlaylist");
        return picker != null && picker.isResumed() ? picker.getView() : null;
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static String videoIds(JsonObject playlistDetail) {
        StringBuilder ids = new StringBuilder();
        for (JsonElement video : playlistDetail.getAsJsonArray("videoInfo")) {
            ids.append(ids.length() == 0 ? "[" : ",").append(video.getAsJsonObject().get("videoId"));
        }
        return ids.append("]").toString();
    }

    @Test
    public void videoGoesIntoAListAndIntoANewOne() throws Exception {
        MainActivity activity = VideoScreen.signedIn("demo", "demo1234");
        View screen = VideoScreen.open(activity, "Hafta sonu hava durumu");
        screen.findViewById(R.id.tvAddPlaylist).performClick();
        AppStart.waitFor(() -> picker(activity) != null);
        RecyclerView lists = picker(activity).findViewById(R.id.rvChannelList);
        AppStart.waitFor(() -> lists.getChildCount() == 1);
        assertEquals("İzlenecekler", VideoScreen.text(lists.getChildAt(0), R.id.tvChannelName));
        lists.getChildAt(0).findViewById(R.id.llChannelContainer).performClick();
        AppStart.waitFor(() -> picker(activity) == null);

        assertEquals("Video listeye eklendi.", message(ShadowDialog.getLatestDialog()));
        assertEquals("[\"1\",\"6\"]", videoIds(VideoScreen.server("getPlaylistDetail", "playlistId", "2")));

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
        assertEquals("[\"6\"]", videoIds(VideoScreen.server("getPlaylistDetail", "playlistId", created.get("playlistId").getAsString())));
    }
}
