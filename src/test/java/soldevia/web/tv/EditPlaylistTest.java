package soldevia.web.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J28: the own playlist row's menu edits the playlist and deletes it. */
@RunWith(RobolectricTestRunner.class)
public class EditPlaylistTest {

    @After
    public void leave() {
        AppStart.close();
    }

    /** Taps the item of the popup menu on screen that shows the title. */
    private static void tap(String title) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = popup.getContentView() instanceof ListView ? (ListView) popup.getContentView()
                : (ListView) ((ViewGroup) popup.getContentView()).getChildAt(0);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (title.equals(items.getAdapter().getItem(i).toString())) {
                items.performItemClick(items.getAdapter().getView(i, null, items), i, items.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError("No menu item " + title);
    }

    @Test
    public void editAndDeleteReachTheServer() throws Exception {
        MainActivity activity = VideoScreen.signedIn("demo", "demo1234");
        activity.findViewById(R.id.lyMyPlaylists).performClick();
        RecyclerView lists = VideoScreen.playlistTab(activity);
        assertEquals("İzlenecekler", VideoScreen.text(lists.getChildAt(0), R.id.tvPlaylistTitle));

        lists.getChildAt(0).findViewById(R.id.ivMenuButton).performClick();
        tap("Düzenle");
        AppStart.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("fragmentEditPlaylistDialog") != null);
        View edit = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragmentEditPlaylistDialog")).getView();
        AppStart.waitFor(() -> edit.getVisibility() == View.VISIBLE);
        ((EditText) edit.findViewById(R.id.etPlaylistTitle)).setText("Hafta sonu");
        ((Spinner) edit.findViewById(R.id.spPrivacy)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        edit.findViewById(R.id.btnSave).performClick();
        AppStart.waitFor(() -> "Hafta sonu".equals(VideoScreen.text(lists.getChildAt(0), R.id.tvPlaylistTitle)));

        JsonObject edited = VideoScreen.server("getPlaylistDetail", "playlistId", "2");
        assertEquals("Hafta sonu", VideoScreen.text(lists.getChildAt(0), R.id.tvPlaylistTitle));
        assertEquals("Hafta sonu", edited.getAsJsonObject("playlistInfo").get("playlistName").getAsString());
        assertEquals("hidden", edited.getAsJsonObject("playlistInfo").get("privacy").getAsString());
        // The form sends no price, so the list stays free.
        assertTrue(edited.get("isFree").getAsBoolean());

        lists.getChildAt(0).findViewById(R.id.ivMenuButton).performClick();
        tap("Sil");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.waitFor(() -> !VideoScreen.server("getPlaylistDetail", "playlistId", "2").get("success").getAsBoolean());

        assertFalse(VideoScreen.server("getPlaylistDetail", "playlistId", "2").get("success").getAsBoolean());
    }
}
