/*
 * Opens the login form, taps its sign-up link and waits for FragmentRegister's view, which submit
 * fills and sends. One test ticks the terms box and registers, then checks the drawer shows the
 * new name and that the server signs the new account in by its email. The other submits faulty
 * forms and reads the dialog: each problem is on its own line ending in a newline, and a password
 * mismatch is reported once the rest passes. The server still refuses that email and password
 * afterwards, so no faulty submission created the account.
 */
package soldevia.web.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import soldevia.web.tv.fragments.FragmentRegister;

/** Registering from the login screen's sign-up link. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @After
    public void leave() {
        AppStart.close();
    }

    private MainActivity activity;
    /**
     * The register fragment's root view, kept from setUp so submit finds every field in it.
     */
    private View form;

    @Before
    public void setUp() throws Exception {
        // The user allowed the phone state when asked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        activity = AppStart.start();
        AppStart.openLoginForm(activity);
        activity.findViewById(R.id.tvSignUp).performClick();
        // Waits for both the fragment and its view, since the form's fields can only be looked up
        // once the view exists.
        AppStart.waitFor(() -> ScreenSteps.shown(activity) instanceof FragmentRegister && ScreenSteps.shown(activity).getView() != null);
        form = ScreenSteps.shown(activity).getView();
    }

    private void submit(String fullName, String email, String password, String confirmation) {
        ((EditText) form.findViewById(R.id.etFullname)).setText(fullName);
        ((EditText) form.findViewById(R.id.etEmailOrUserName)).setText(email);
        ((EditText) form.findViewById(R.id.etPassword)).setText(password);
        ((EditText) form.findViewById(R.id.etPasswordConfirm)).setText(confirmation);
        // Every field is overwritten before each click, so one submission's values never leak into
        // the next.
        form.findViewById(R.id.btnSignUp).performClick();
    }

    @Test
    public void goodFormRegistersOnTheServerAndSignsIn() throws Exception {
        // The click toggles the box; it starts unticked, so one click ticks it and a second would
        // untick it.
        form.findViewById(R.id.cbUseTerm).performClick();
        submit("canmert", "can@videoportal.example", "gizli123", "gizli123");
        TextView name = activity.findViewById(R.id.tvMenuUserName);
        AppStart.waitFor(() -> "canmert".contentEquals(name.getText()));

        assertEquals("canmert", name.getText().toString());
        JsonObject account = ServerClient.signedIn("can@videoportal.example", "gizli123").post("getUserInfo");
        assertEquals("canmert", account.getAsJsonObject("user").get("userName").getAsString());
    }

    @Test
    public void formRefusesEmptyFieldsAndDifferentPasswords() throws Exception {
        // Only the password given: the three empty fields and the unticked terms box are each
        // reported, in form order.
        submit("", "", "gizli123", "");
        assertEquals("Ad soyad boş bırakılamaz.\nE-posta boş bırakılamaz.\nŞifre boş bırakılamaz.\nKullanım koşullarını kabul ediyorum\n", ScreenSteps.dialogMessage());

        submit("canmert", "can@videoportal.example", "gizli123", "gizli123");
        // Every field is right but the box is still unticked, so only the terms line remains.
        assertEquals("Kullanım koşullarını kabul ediyorum\n", ScreenSteps.dialogMessage());

        form.findViewById(R.id.cbUseTerm).performClick();
        submit("canmert", "can@videoportal.example", "gizli123", "gizli124");
        // The box is now ticked and only the confirmation differs, so the mismatch is the single
        // line.
        assertEquals("Şifreler aynı değil.\n", ScreenSteps.dialogMessage());
        // A sign-in with those details still fails on the server, so none of the refused forms
        // registered the account.
        assertTrue(ServerClient.signedIn("can@videoportal.example", "gizli123").post("getUserInfo").has("error"));
    }
}
