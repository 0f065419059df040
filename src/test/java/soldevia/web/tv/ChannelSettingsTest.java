/*
 * Tests of demo's channel settings screen, reached by opening channel 1's page from the feed and
 * tapping the owner bar's settings row. The helper answer drives the screen's edit dialogs: it
 * clicks a row, types into the latest AlertDialog and presses OK. The helper settings reads one
 * settings group of channel 1 back from the server, so each edit is checked where it is stored and
 * not only on screen. The other tests check that the category spinner does not grow when the
 * screen comes back from the back stack, and that the same channel's settings survive an activity
 * recreate.
 */
package soldevia.web.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import soldevia.web.tv.fragments.FragmentSettingsChannel;

/** The owner's channel settings, opened from the channel page's owner bar. */
@RunWith(RobolectricTestRunner.class)
public class ChannelSettingsTest {

    /** Types into the settings screen's edit dialog and presses its OK. */
    private static void answer(View row, String text) {
        // The click must open a dialog, because the next line takes the most recent AlertDialog.
        // The cast then requires that the dialog's whole view is one EditText.
        row.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static JsonObject settings(String key) {
        // Asks for action list on one key of the channel group for channel 1. The keys used below
        // are social, general and earningSettings, and each answers with its own object name.
        return ServerClient.app().post("settings", "group", "channel", "key", key, "action", "list", "channelId", "1");
    }

    /** demo's channel page from the feed, then its settings from the owner bar, once they show. */
    private static View openSettings(MainActivity activity) throws Exception {
        View screen = ScreenSteps.openChannelFromFeed(activity, "haberhatti", "Haber Hattı");
        activity.findViewById(R.id.llMyChannelSettings).performClick();
        // The channel's description text appears only once the settings have loaded, so waiting
        // for it marks the screen as ready.
        ScreenSteps.waitForText(screen, "Haber Hattı kanalı.");
        return screen;
    }

    @After
    public void tearDown() {
        AppStart.close();
    }

    @Test
    public void ownerChangesNamePrivacyPriceAndALinkOnTheServer() throws Exception {
        MainActivity activity = AppStart.signedIn("demo", "demo1234");
        View screen = openSettings(activity);
        Spinner privacy = screen.findViewById(R.id.spChannelPrivacy);
        Spinner price = screen.findViewById(R.id.spChannelPrice);
        // The setSelection calls below only have an effect through these listeners, so the test
        // waits until both spinners have one.
        AppStart.waitFor(() -> privacy.getOnItemSelectedListener() != null && price.getOnItemSelectedListener() != null);

        assertEquals("Haber", ((TextView) screen.findViewById(R.id.spVideoCategories).findViewById(android.R.id.text1)).getText().toString());
        assertEquals("Herkese açık kanal", privacy.getSelectedItem());
        assertEquals("Ücretsiz Kanal", price.getSelectedItem());

        answer(screen.findViewById(R.id.llChannelName), "Haber Hattı 24");
        // Position 1 of each spinner is what the server later reports as channelPrivacy "close"
        // and isFree false.
        privacy.setSelection(1);
        price.setSelection(1);
        // Runs the main looper's pending work so that the selection listeners fire before the
        // price row is edited.
        shadowOf(Looper.getMainLooper()).idle();
        answer(screen.findViewById(R.id.tvPrice), "50");
        answer(screen.findViewById(R.id.llTwitter), "https://twitter.com/haberhatti");

        // The Twitter link is the last edit, so the test polls until twUrl exists on the server
        // before reading the other groups.
        assertTrue(AppStart.waitFor(() -> settings("social").getAsJsonObject("socialMediaInfo").has("twUrl")));
        assertEquals("https://twitter.com/haberhatti", settings("social").getAsJsonObject("socialMediaInfo").get("twUrl").getAsString());
        JsonObject general = settings("general").getAsJsonObject("generalChannelSettings");
        assertEquals("Haber Hattı 24", general.get("channelFullName").getAsString());
        assertEquals("close", general.get("channelPrivacy").getAsString());
        JsonObject earning = settings("earningSettings").getAsJsonObject("earningSettings");
        assertEquals(50.0, earning.get("price").getAsDouble(), 0);
        assertEquals(false, earning.get("isFree").getAsBoolean());
        // The price row shows the stored 50 as "50 ₺".
        assertEquals("50 ₺", ((TextView) screen.findViewById(R.id.tvPrice)).getText().toString());
    }

    @Test
    public void settingsBackFromAnotherScreenListEachChoiceOnce() throws Exception {
        MainActivity activity = AppStart.signedIn("demo", "demo1234");
        openSettings(activity);
        // Opening the categories screen from the drawer replaces the settings screen, and pressing
        // back returns to it. The returning fragment builds a new view, which is why the spinner
        // is looked up again.
        ScreenSteps.drawer(activity, R.id.lyCategories);
        AppStart.waitFor(() -> !(ScreenSteps.shown(activity) instanceof FragmentSettingsChannel));
        activity.onBackPressed();
        AppStart.waitFor(() -> ScreenSteps.shown(activity) instanceof FragmentSettingsChannel && ScreenSteps.shown(activity).getView() != null);
        Spinner categories = ScreenSteps.shown(activity).getView().findViewById(R.id.spVideoCategories);

        // Each category must appear once: the spinner's count must equal the size of the app's
        // category list, so a view that appended the list a second time fails here.
        assertEquals(Application.getInstance().categories.size(), categories.getCount());
    }

    @Test
    public void turningThePhoneBringsTheSameChannelsSettingsBack() throws Exception {
        MainActivity activity = AppStart.signedIn("demo", "demo1234");
        openSettings(activity);

        // The system rebuilds the activity and its screens from their saved state.
        activity.recreate();
        // recreate replaces the activity, so the wait polls MainActivity.getInstance until it
        // returns a different object.
        AppStart.waitFor(() -> MainActivity.getInstance() != activity);
        MainActivity rebuilt = MainActivity.getInstance();
        assertTrue(ScreenSteps.shown(rebuilt) instanceof FragmentSettingsChannel);
        // Seeing the same description again shows that the rebuilt screen loaded channel 1 and not
        // an empty form.
        assertNotNull(ScreenSteps.waitForText(rebuilt.findViewById(R.id.main_fragment_container), "Haber Hattı kanalı."));
    }
}
