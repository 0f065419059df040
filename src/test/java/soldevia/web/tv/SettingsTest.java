/*
 * Signs in as demo, opens the drawer's settings row, and each test opens one settings screen from
 * that list. The server side is read or seeded through settings, a separate ServerClient session
 * that posts a group, key and action form to the "settings" endpoint. Tests therefore compare what
 * the screen shows with what the server stored, not with the app's own state. Edits go through
 * ShadowDialog.getLatestDialog, so each must follow the tap that opens its dialog. Notification
 * and live stream choices are checked against the session manager instead.
 */
package soldevia.web.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The drawer's settings row and its screens: each shows what the server (or the session) keeps
 * and saves what the user changes there.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private MainActivity activity;

    @Before
    public void openSettings() throws Exception {
        activity = AppStart.signedIn("demo", "demo1234");
        activity.findViewById(R.id.lySettings).performClick();
        // The account row's view shows that the settings list is on screen.
        AppStart.waitFor(() -> activity.findViewById(R.id.llAccount) != null);
    }

    /** Opens a row of the settings list and waits until the screen shows the value given. */
    private void open(int row, int shown, String value) throws InterruptedException {
        activity.findViewById(row).performClick();
        // Waits for the value and not just the view, because the screen can show before the
        // server's answer fills it.
        AppStart.waitFor(() -> activity.findViewById(shown) != null && value.equals(text(shown)));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a row, types into the field of the dialog it opens and presses the dialog's OK. */
    private void edit(int row, int field, String value) {
        activity.findViewById(row).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A field id of 0 means the dialog has no named field: its EditText is then the first
        // child of the AlertDialog's custom panel.
        EditText input = field != 0 ? dialog.findViewById(field) : (EditText) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        input.setText(value);
        // android.R.id.button1 is the alert dialog's positive button.
        dialog.findViewById(android.R.id.button1).performClick();
    }

    /** A group of demo's settings (userData, basicInfo, contactInfo, personalInfo) on the server, the fields given written first. */
    private static JsonObject settings(String group, String... namesAndValues) {
        // Builds the form: group "account" for userData and "profile" otherwise, action "update"
        // when pairs are given and "list" when not. E.g. settings("basicInfo", "homeTown",
        // "Bursa") posts group=profile, key=basicInfo, action=update, homeTown=Bursa.
        List<String> fields = new ArrayList<>(Arrays.asList("group", group.equals("userData") ? "account" : "profile", "key", group,
                "action", namesAndValues.length > 0 ? "update" : "list"));
        fields.addAll(Arrays.asList(namesAndValues));
        // A fresh client signs in on each call; the object under the group's name is returned.
        return ServerClient.signedIn("demo", "demo1234").post("settings", fields.toArray(new String[0])).getAsJsonObject(group);
    }

    private static String stored(String group, String name) {
        return settings(group).get(name).getAsString();
    }

    /** Whether the server signs demo in with the password. */
    private static boolean password(String password) {
        // An answer holding "error" means the sign-in did not take, so true means the server
        // accepted the password.
        return !ServerClient.signedIn("demo", password).post("getUserInfo").has("error");
    }

    @Test
    public void accountShowsTheStoredValuesAndSavesTheFullName() throws Exception {
        open(R.id.llAccount, R.id.tvRegisteredEmail, "demo@videoportal.example");
        // User name and full name can arrive after the email, so both are awaited as non-empty.
        AppStart.waitFor(() -> !text(R.id.tvUserName).isEmpty() && !text(R.id.tvFullName).isEmpty());
        assertEquals("demo", text(R.id.tvUserName));
        assertEquals("Deniz Yılmaz", text(R.id.tvFullName));

        edit(R.id.llFullname, R.id.etFullname, "Deniz Yıldız");
        // The save is asynchronous, so both the server and the screen are polled.
        AppStart.waitFor(() -> "Deniz Yıldız".equals(stored("userData", "userFullName")) && "Deniz Yıldız".equals(text(R.id.tvFullName)));
        assertEquals("Deniz Yıldız", stored("userData", "userFullName"));
        assertEquals("Deniz Yıldız", text(R.id.tvFullName));
    }

    @Test
    public void passwordIsSentOnlyWhenItsRepeatMatches() throws Exception {
        open(R.id.llAccount, R.id.tvUserName, "demo");
        activity.findViewById(R.id.llPassword).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etPassword)).setText("demo1234");
        ((EditText) dialog.findViewById(R.id.etNewPassword)).setText("yeni-sifre");
        ((EditText) dialog.findViewById(R.id.etReNewPassword)).setText("yeni-sifre2");
        dialog.findViewById(android.R.id.button1).performClick();
        // The refusal dialog replaces the form as the latest dialog.
        AppStart.waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
        assertEquals("Şifreleriniz uyuşmuyor!", ScreenSteps.dialogMessage());
        // The old password still signs in, so nothing was sent to the server.
        assertTrue(password("demo1234"));

        Dialog refusal = ShadowDialog.getLatestDialog();
        refusal.findViewById(android.R.id.button1).performClick();
        AppStart.waitFor(() -> ShadowDialog.getLatestDialog() != refusal);
        // Once the refusal closes, the password form is expected to be the latest dialog again.
        Dialog again = ShadowDialog.getLatestDialog();
        ((EditText) again.findViewById(R.id.etPassword)).setText("demo1234");
        ((EditText) again.findViewById(R.id.etNewPassword)).setText("yeni-sifre");
        ((EditText) again.findViewById(R.id.etReNewPassword)).setText("yeni-sifre");
        again.findViewById(android.R.id.button1).performClick();
        // Polls the server until the new password signs demo in.
        assertTrue(AppStart.waitFor(() -> password("yeni-sifre")));
    }

    @Test
    public void profileShowsTheStoredValuesAndSavesTheCity() throws Exception {
        // Seeds the home town on the server first, so the screen opens with a known value.
        settings("basicInfo", "homeTown", "Bursa");
        open(R.id.llProfile, R.id.tvHomeTown, "Bursa");
        // Saved without typing, the town's dialog keeps the stored town.
        activity.findViewById(R.id.llHomeTown).performClick();
        // Pressing OK with no typing; the last assertion of this test checks the stored town is
        // unchanged.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();

        edit(R.id.llLivingPlace, R.id.etLivingPlace, "İzmir");
        ((RadioButton) activity.findViewById(R.id.radioFemale)).performClick();
        // The city and the sex are saved by separate requests, so all three values are awaited
        // together.
        AppStart.waitFor(() -> "İzmir".equals(stored("basicInfo", "currentCity")) && "Female".equals(stored("basicInfo", "sex")) && "İzmir".equals(text(R.id.tvLivingPlace)));
        assertEquals("İzmir", stored("basicInfo", "currentCity"));
        assertEquals("Female", stored("basicInfo", "sex"));
        assertEquals("İzmir", text(R.id.tvLivingPlace));
        assertEquals("Bursa", stored("basicInfo", "homeTown"));
    }

    @Test
    public void personalShowsTheStoredValuesAndSavesActivities() throws Exception {
        // Sports is seeded too, so saving its dialog unchanged can be checked at the end.
        settings("personalInfo", "favoriteMusic", "Caz", "favoriteSports", "Futbol");
        open(R.id.llPersonal, R.id.tvFavoriteMusic, "Caz");
        activity.findViewById(R.id.tvFavoriteSports).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();

        // This field has no id, so edit takes the custom panel's EditText.
        edit(R.id.tvActivities, 0, "Yüzme");
        AppStart.waitFor(() -> "Yüzme".equals(stored("personalInfo", "activities")) && "Yüzme".equals(text(R.id.tvActivities)));
        assertEquals("Yüzme", stored("personalInfo", "activities"));
        assertEquals("Yüzme", text(R.id.tvActivities));
        assertEquals("Futbol", stored("personalInfo", "favoriteSports"));
    }

    @Test
    public void contactShowsTheStoredValuesAndSavesPhoneAndCountry() throws Exception {
        // Seeds country id "2", which the spinner is expected to show by name.
        settings("contactInfo", "website", "https://deniz.example", "countryId", "2");
        open(R.id.llContact, R.id.tvWebSite, "https://deniz.example");
        Spinner countries = activity.findViewById(R.id.spCountries);
        assertEquals("Almanya", countries.getSelectedItem());

        // The country first: each answer sets the spinner to the stored country.
        countries.setSelection(2);
        // In this run position 2 is stored as country id "3".
        AppStart.waitFor(() -> "3".equals(stored("contactInfo", "countryId")));
        edit(R.id.llMobilePhone, 0, "05551234567");
        // The country is read again after the phone save, to see that the phone's answer kept the
        // new country.
        AppStart.waitFor(() -> "05551234567".equals(stored("contactInfo", "mobilePhone")) && "3".equals(stored("contactInfo", "countryId")));
        assertEquals("05551234567", stored("contactInfo", "mobilePhone"));
        assertEquals("3", stored("contactInfo", "countryId"));
    }

    @Test
    public void notificationAndLiveStreamChoicesStayInTheSession() throws Exception {
        activity.findViewById(R.id.llNotifications).performClick();
        AppStart.waitFor(() -> activity.findViewById(R.id.swWhenReceivedNotification) != null);
        Switch pushes = activity.findViewById(R.id.swWhenReceivedNotification);
        // Push notifications start on for this session.
        assertTrue(pushes.isChecked());
        pushes.performClick();
        // The switch writes to the session manager at once, with no server request.
        assertFalse(Application.getSessionManager().isNotificationEnabled());

        // Back returns to the settings list, where the next row is tapped.
        activity.onBackPressed();
        activity.findViewById(R.id.llLiveStreamSettings).performClick();
        AppStart.waitFor(() -> activity.findViewById(R.id.rgQualityOptions) != null);
        // Medium quality is the preset choice.
        assertTrue(((RadioButton) activity.findViewById(R.id.radioQualityMedium)).isChecked());
        ((RadioButton) activity.findViewById(R.id.radioQualityHigh)).performClick();
        ((Switch) activity.findViewById(R.id.swSaveLiveStream)).performClick();
        // High quality is stored as "2" in the session.
        assertEquals("2", Application.getSessionManager().getLiveStreamQualityData());
        assertFalse(Application.getSessionManager().getLiveStreamSaveStatus());

        activity.onBackPressed();
        activity.findViewById(R.id.llNotifications).performClick();
        AppStart.waitFor(() -> activity.findViewById(R.id.swWhenReceivedNotification) != null);
        // Reopening the screen reads the switch from the session, so it shows the change made
        // earlier.
        assertFalse(((Switch) activity.findViewById(R.id.swWhenReceivedNotification)).isChecked());

        // Back in the app, the user is still on the screen they left.
        AppStart.leaveAndReturn();
        // Runs the main looper's pending tasks so the return to the app is handled before the
        // screen is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.findViewById(R.id.swWhenReceivedNotification));
    }
}
