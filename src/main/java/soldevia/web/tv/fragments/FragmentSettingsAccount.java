/*
 * Displays the account's user name, full name, registered and secondary email, and lets the user
 * edit the full name, secondary email and password in AlertDialogs. On each resume it asks
 * API.settings to list the login, name and mail values. The replies come back as EventSettings on
 * the EventBus, which this fragment listens to between onStart and onStop. onEventSettings caches
 * the values in fields and fills the text views, and the edit dialogs prefill from those cached
 * fields. Edits are sent as API.settings(..., "update", map) calls. A validation failure shows a
 * message whose button reopens the same dialog empty or with the cached values.
 */
package soldevia.web.tv.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import soldevia.web.tv.Application;
import soldevia.web.tv.MainActivity;
import soldevia.web.tv.R;
import soldevia.web.tv.events.EventSettings;
import soldevia.web.tv.services.API;

public class FragmentSettingsAccount extends Fragment implements AccountSettingsInterface {

    private View rootView = null;
    private TextView userNameText;
    private TextView fullNameText;
    private TextView registeredEmailText;
    private TextView secondaryEmailText;
    private EventSettings eventSettings;
    /**
     * Last full name received in a "name" event; prefills the name dialog and keeps its previous
     * value when an event carries none.
     */
    String fullName = "";
    /**
     * Cached from "mail" events only for display and prefill; no update request in this class
     * sends it.
     */
    private String registeredEmail = "";
    private String secondaryEmail = "";
    private EditText registeredEmailEdit;
    private EditText secondaryEmailEdit;
    private EditText passwordEdit;
    private EditText newPasswordEdit;
    private EditText reNewPasswordEdit;
    private String passwordDraft = "";
    private String newPasswordDraft = "";
    private String reNewPasswordDraft = "";
    /**
     * When true, every dialog shows a warning icon and title and its Save button sends nothing; it
     * starts false and no method here changes it.
     */
    boolean hasWarning;
    /**
     * A field so that the Save listener reads the edit box of the dialog currently open.
     */
    EditText fullNameEdit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_settings_account_detail, container, false);
        userNameText = ((TextView) rootView.findViewById(R.id.tvUserName));
        fullNameText = ((TextView) rootView.findViewById(R.id.tvFullName));
        registeredEmailText = ((TextView) rootView.findViewById(R.id.tvRegisteredEmail));
        secondaryEmailText = ((TextView) rootView.findViewById(R.id.tvSecondaryEmail));


        rootView.findViewById(R.id.llFullname).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inflated with no parent because the AlertDialog supplies the container when
                // setView is called.
                View viewInflated = View.inflate(getActivity(), R.layout.layout_settings_dialog_fullname, (ViewGroup) null);
                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                fullNameEdit = (EditText) viewInflated.findViewById(R.id.etFullname);
                if (fullName != null) {
                    fullNameEdit.setText(fullName);
                }

                dialog.setView(viewInflated);

                if (hasWarning) {
                    dialog.setIcon(R.drawable.ic_warning);
                    dialog.setTitle(R.string.str_warning);

                }
                // The dialog is not cancelable, so only Cancel or Save closes it.
                dialog.setCancelable(false);
                dialog.setNegativeButton(Application.getInstance().getApplicationContext().
                        getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dilog, int id) {
                        dilog.cancel();
                    }
                });
                dialog.setPositiveButton(Application.getInstance().getApplicationContext().
                        getString(R.string.str_save), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {


                        // Sends only userFullName under account/name/update, with no emptiness
                        // check. The label changes only after a later "name" event arrives, not
                        // from this click.
                        if (!hasWarning) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("userFullName", fullNameEdit.getText().toString());
                            API.settings("account", "name", "update", map);

                        }


                    }
                });
                AlertDialog dialog3 = dialog.create();
                // If show() fails, the exception is printed and the dialog simply does not appear.
                try {
                    dialog3.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

        rootView.findViewById(R.id.llEmail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showEmailDialog();

            }
        });

        rootView.findViewById(R.id.llPassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPasswordDialog();
            }
        });


        return rootView;
    }

    /**
     * Rebuilds the email dialog from scratch on every call and reassigns both edit fields. The
     * error path below calls it again to reopen the dialog.
     */
    public final void showEmailDialog() {

        View viewInflated = View.inflate(getActivity(), R.layout.layout_settings_dialog_email, (ViewGroup) null);
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        registeredEmailEdit = (EditText) viewInflated.findViewById(R.id.etRegisteredEmail);
        secondaryEmailEdit = (EditText) viewInflated.findViewById(R.id.etSecondaryEmail);
        if (registeredEmail != null) {
            registeredEmailEdit.setText(registeredEmail);
        }
        if (secondaryEmail != null) {
            secondaryEmailEdit.setText(secondaryEmail);
        }
        dialog.setView(viewInflated);

        if (hasWarning) {
            dialog.setIcon(R.drawable.ic_warning);
            dialog.setTitle(R.string.str_warning);

        }
        dialog.setCancelable(false);
        dialog.setNegativeButton(Application.getInstance().getApplicationContext().
                getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dilog, int id) {
                dilog.cancel();
            }
        });
        dialog.setPositiveButton(Application.getInstance().getApplicationContext().
                getString(R.string.str_save), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {


                if (!hasWarning) {

                    HashMap<String, String> map = new HashMap<>();
                    // Only the secondary email is sent. It must be non-empty and match
                    // Patterns.EMAIL_ADDRESS: text such as "abc" fails and goes to the error
                    // branch. The registered-email box is shown but never read.
                    if (!TextUtils.isEmpty(secondaryEmailEdit.getText().toString()) && android.util.Patterns.EMAIL_ADDRESS.matcher(secondaryEmailEdit.getText().toString()).matches()) {
                        map.put("secondEmail", secondaryEmailEdit.getText().toString());
                        API.settings("account", "mail", "update", map);

                    } else {

                        // Closes the form before showing the error. The error button reopens the
                        // dialog prefilled from the cached secondaryEmail, not from what was
                        // typed, so the rejected input is lost.
                        dialog.dismiss();
                        MainActivity.showTitledDialog("Geçersiz Email", "Lütfen geçerli email adresi giriniz", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showEmailDialog();
                            }
                        });

                    }


                }


            }
        });
        AlertDialog dialog3 = dialog.create();
        try {
            dialog3.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Unlike the other dialogs it prefills nothing, so every reopen after an error starts with
     * three empty boxes.
     */
    public final void showPasswordDialog() {
        View viewInflated = View.inflate(getActivity(), R.layout.layout_settings_dialog_password, (ViewGroup) null);
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        passwordEdit = (EditText) viewInflated.findViewById(R.id.etPassword);
        newPasswordEdit = (EditText) viewInflated.findViewById(R.id.etNewPassword);
        reNewPasswordEdit = (EditText) viewInflated.findViewById(R.id.etReNewPassword);

        dialog.setView(viewInflated);

        if (hasWarning) {
            dialog.setIcon(R.drawable.ic_warning);
            dialog.setTitle(R.string.str_warning);

        }
        dialog.setCancelable(false);
        dialog.setNegativeButton(Application.getInstance().getApplicationContext().
                getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dilog, int id) {
                dilog.cancel();
            }
        });
        dialog.setPositiveButton(Application.getInstance().getApplicationContext().
                getString(R.string.str_save), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {


                if (!hasWarning) {


                    // Three checks in order: all three fields filled, both new entries at least 7
                    // characters, and the two new entries equal. For example "abcdefg" twice
                    // passes. "abcdef" twice fails the length check, and the message gets the two
                    // lengths appended as "6,6". The current password is only checked for being
                    // non-empty.
                    if (!TextUtils.isEmpty(passwordEdit.getText().toString()) && !TextUtils.isEmpty(newPasswordEdit.getText().toString()) && !TextUtils.isEmpty(reNewPasswordEdit.getText().toString())) {
                        if (reNewPasswordEdit.getText().toString().length() >= 7 && newPasswordEdit.getText().toString().length() >= 7) {
                            if (newPasswordEdit.getText().toString().equals(reNewPasswordEdit.getText().toString())) {
                                HashMap<String, String> map = new HashMap<>();

                                map.put("password", passwordEdit.getText().toString());
                                map.put("newPassword", newPasswordEdit.getText().toString());
                                map.put("newPasswordVerify", reNewPasswordEdit.getText().toString());
                                API.settings("account", "password", "update", map);

                            } else {
                                // Each failure branch shows an error whose button calls
                                // showPasswordDialog again with a blank form.
                                MainActivity.showTitledDialog("Hata!", "Şifreleriniz uyuşmuyor!", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        showPasswordDialog();
                                    }
                                });
                            }
                        } else {
                            MainActivity.showTitledDialog("Hata!", "Şifreniz en az 8 karakter olmak zorundadır!" + newPasswordEdit.getText().toString().length() + "," + reNewPasswordEdit.getText().toString().length(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    showPasswordDialog();
                                }
                            });
                        }
                    } else {
                        MainActivity.showTitledDialog("Eksik alan", "Lütfen tüm alanları doldurunuz", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showPasswordDialog();
                            }
                        });
                    }


                }


            }
        });
        AlertDialog dialog3 = dialog.create();
        try {
            dialog3.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles only key "account" with values "login", "name" and "mail"; other keys or values are
     * ignored. The event is also kept in a field.
     */
    @Subscribe
    public void onEventSettings(EventSettings eventSettings) {

        this.eventSettings = eventSettings;

        switch (eventSettings.key) {
            case "account": {

                switch (eventSettings.value) {
                    case "login":
                        if (eventSettings != null) {
                            // A missing result or user name clears the label to "" instead of
                            // keeping the old text.
                            if (eventSettings.result != null && eventSettings.result.getSettingsUserData() != null && eventSettings.result.getSettingsUserData().getUserName() != null) {
                                userNameText.setText(eventSettings.result.getSettingsUserData().getUserName());
                            } else {
                                userNameText.setText("");
                            }
                        }
                        break;


                    case "name":

                        if (eventSettings != null) {
                            // A missing full name keeps the cached value, and the label is still
                            // refreshed from it.
                            if (eventSettings.result != null && eventSettings.result.getSettingsUserData() != null && eventSettings.result.getSettingsUserData().getUserFullname() != null) {
                                fullName = eventSettings.result.getSettingsUserData().getUserFullname();
                            }

                            fullNameText.setText(fullName);
                        }
                        break;
                    case "mail":

                        if (eventSettings != null) {
                            if (eventSettings.result != null && eventSettings.result.getSettingsUserData() != null) {

                                // The two emails update independently; a null keeps that field's
                                // previous cached value.
                                if (eventSettings.result.getSettingsUserData().getRegisteredEmail() != null) {
                                    registeredEmail = eventSettings.result.getSettingsUserData().getRegisteredEmail();
                                }
                                if (eventSettings.result.getSettingsUserData().getSecondEmail() != null) {
                                    secondaryEmail = eventSettings.result.getSettingsUserData().getSecondEmail();
                                }


                            }
                            registeredEmailText.setText(registeredEmail);
                            secondaryEmailText.setText(secondaryEmail);


                        }
                        break;

                }
            }
            break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes all three sections on every resume. The fragment registers in onStart, which
        // runs before onResume, so it can receive the replies.
        API.settings("account", "login", "list", null);
        API.settings("account", "name", "list", null);
        API.settings("account", "mail", "list", null);
        Application.getInstance().trackScreen("FragmentSettingsAccount");

    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // The isRegistered check avoids the exception EventBus throws on a second registration
            // of the same object.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            Log.e("WEB.TV", e.getLocalizedMessage(), e);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Unregistering ends event delivery, so replies arriving while the fragment is stopped
            // are dropped, and onResume asks for them again.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            Log.e("WEB.TV", e.getLocalizedMessage(), e);
        }
    }
}
