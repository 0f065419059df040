/*
 * Drives Util's popup and dialog helpers in Robolectric. Each createPopupListener call is followed
 * by tap, which takes the latest PopupMenu and calls its item listener directly. Every callback
 * appends a word to actions, so the recorded order shows which callback each menu item ran. The
 * dialog test checks that createAlertDialog shows the given title and EditText, and that only the
 * positive button calls the listener, with the edited text. The last test checks string lookup by
 * resource name.
 */
package soldevia.web.tv.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;

import soldevia.web.tv.R;
import soldevia.web.tv.listeners.HistoryActionInterface;
import soldevia.web.tv.listeners.RecyclerViewHeaderInterface;

/** Util's dialogs and popups the way the settings and history screens use them. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    /**
     * A fresh list for each test, since JUnit creates a new instance of the class for every test
     * method.
     */
    private final List<String> actions = new ArrayList<>();

    private void tap(int itemId) {
        // Always the most recently shown popup, so each tap acts on the menu from the latest
        // createPopupListener call.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The listener is called without clicking a view, so itemId must belong to the inflated
        // menu; findItem returns null for any other id.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    @Test
    public void historyPopupsRunTheTappedAction() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        View handle = new View(activity);
        activity.setContentView(handle);
        // Each entry action logs its own word, so the log tells them apart.
        HistoryActionInterface entry = new HistoryActionInterface() {
            public void actionAddToPlaylist() { actions.add("playlist"); }
            public void actionShare() { actions.add("share"); }
            public void actionGoToDetail() { actions.add("detail"); }
            public void actionRemoveFromHistory() { actions.add("remove"); }
        };
        // setHeaderText is not used by these taps; the four removal actions log distinct words.
        RecyclerViewHeaderInterface header = new RecyclerViewHeaderInterface() {
            public String setHeaderText() { return ""; }
            public void actionRemoveLastHourFromHistory() { actions.add("hour"); }
            public void actionRemoveLastWeekFromHistory() { actions.add("week"); }
            public void actionRemoveLastMonthFromHistory() { actions.add("month"); }
            public void actionRemoveAllFromHistory() { actions.add("all"); }
        };

        // The entry menu is tapped for remove and then add-to-playlist.
        Util.createPopupListener(handle, R.menu.history_popup_actions, entry);
        tap(R.id.action_history_remove);
        tap(R.id.action_history_add_to_playlist);
        // A second call with the header menu, so the following taps reach the header callbacks.
        Util.createPopupListener(handle, R.menu.history_header_popup_actions, header);
        tap(R.id.action_history_remove_last_week);
        tap(R.id.action_history_remove_all);

        // Four taps give four words in tap order, and no callback ran twice or untapped.
        assertEquals(List.of("remove", "playlist", "week", "all"), actions);
    }

    @Test
    public void inputDialogHandsTheEditedValueToOkOnly() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final EditText input = new EditText(activity);
        input.setText("İstanbul");
        DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The field is read at click time, so edits made after the dialog opens reach the
                // log.
                actions.add(input.getText().toString());
            }
        };

        Util.createAlertDialog(input, "Şehir", ok);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Şehir", shadowOf(dialog).getTitle().toString());
        // The dialog shows the very EditText that was passed in.
        assertSame(input, shadowOf(dialog).getView());
        // Changed after the dialog opened, so OK must log "Ankara", not "İstanbul".
        input.setText("Ankara");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs any work the click posted to the main thread before the next dialog is made.
        shadowOf(Looper.getMainLooper()).idle();

        Util.createAlertDialog(new EditText(activity), "Şehir", ok);
        // Cancel on a second dialog must not call ok.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Only the OK press was logged, once.
        assertEquals(List.of("Ankara"), actions);
        // The dialog cancelled last is no longer showing.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void resourceStringsAreFoundByNameOrFallBackToIt() {
        // A name that has a string resource gives its text.
        assertEquals("Oynatma listesini oynat", Util.getResourceString("str_playlist_play", RuntimeEnvironment.getApplication()));
        // A name without one gives the name itself.
        assertEquals("str_recyclerview_header_nothing", Util.getResourceString("str_recyclerview_header_nothing", RuntimeEnvironment.getApplication()));
    }
}
