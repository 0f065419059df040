/*
 * Edits and then deletes demo's only playlist from its row menu and checks each change on the
 * server. The edit dialog's form appears only after the playlist details load, so the test waits
 * for the save button before typing. After saving, it waits for the row to show the new title,
 * then reads playlist 2's details to check the name, the privacy and that the list is still free.
 * Deleting is confirmed through the alert's positive button, and the server then answers the
 * detail request with success false.
 */
package soldevia.web.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J28: the own playlist row's menu edits the playlist and deletes it. */
@RunWith(RobolectricTestRunner.class)
public class EditPlaylistTest {

    @After
    public void leave() {
        AppStart.close();
    }

    @Test
    public void editAndDeleteReachTheServer() throws Exception {
        MainActivity activity = ScreenSteps.home("demo", "demo1234");
        activity.findViewById(R.id.lyMyPlaylists).performClick();
        // The playlist tab's own list, the one the row menu below acts on.
        RecyclerView lists = ScreenSteps.list(ScreenSteps.playlistTab(activity), R.id.mainRecyclerView);
        assertEquals("İzlenecekler", ScreenSteps.text(ScreenSteps.row(lists, 0), R.id.tvPlaylistTitle));

        // Opens the first row's menu and picks the edit entry by its label.
        ScreenSteps.choose(lists.getChildAt(0), "Düzenle");
        View edit = ScreenSteps.waitForDialog(activity, "fragmentEditPlaylistDialog");
        // The form shows once the list's details have come.
        AppStart.waitFor(() -> edit.findViewById(R.id.btnSave).isShown());
        ((EditText) edit.findViewById(R.id.etPlaylistTitle)).setText("Hafta sonu");
        ((Spinner) edit.findViewById(R.id.spPrivacy)).setSelection(1);
        // Runs whatever setSelection queued on the main looper, so the spinner's new value is in
        // place before the form is saved.
        shadowOf(Looper.getMainLooper()).idle();
        edit.findViewById(R.id.btnSave).performClick();
        // Waiting for the row's new title lets the server read below see the saved playlist.
        AppStart.waitFor(() -> "Hafta sonu".equals(ScreenSteps.text(lists.getChildAt(0), R.id.tvPlaylistTitle)));

        JsonObject edited = ServerClient.read("getPlaylistDetail", "playlistId", "2");
        assertEquals("Hafta sonu", ScreenSteps.text(lists.getChildAt(0), R.id.tvPlaylistTitle));
        assertEquals("Hafta sonu", edited.getAsJsonObject("playlistInfo").get("playlistName").getAsString());
        // Spinner position 1 maps to privacy "hidden" on the server.
        assertEquals("hidden", edited.getAsJsonObject("playlistInfo").get("privacy").getAsString());
        // The form sends no price, so the list stays free.
        assertTrue(edited.get("isFree").getAsBoolean());

        ScreenSteps.choose(lists.getChildAt(0), "Sil");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once the list is deleted, the server answers its detail request with success false
        // instead of the details.
        AppStart.waitFor(() -> !ServerClient.read("getPlaylistDetail", "playlistId", "2").get("success").getAsBoolean());

        assertFalse(ServerClient.read("getPlaylistDetail", "playlistId", "2").get("success").getAsBoolean());
        // It was demo's last list: the tab shows its empty state and no row.
        View tab = ScreenSteps.playlistTab(activity).getView();
        AppStart.waitFor(() -> tab.findViewById(R.id.tvNotExists).isShown());
        // The empty tab may drop the adapter or keep one with no items; either case counts as no
        // row.
        assertTrue(lists.getAdapter() == null || lists.getAdapter().getItemCount() == 0);
    }
}
