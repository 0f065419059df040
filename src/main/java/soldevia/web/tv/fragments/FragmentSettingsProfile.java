/*
 * Shows and edits a user's basic profile: birth date and its privacy, relationship, gender and its
 * privacy, current city, home town, and political and religious views. onResume sends a
 * "profile/basicInfo/list" request through API, and the reply arrives as an EventSettings on the
 * EventBus subscription held between onStart and onStop. onEventSettings fills the widgets from
 * that reply and then sets basicInfoLoaded. Each widget listener sends a
 * "profile/basicInfo/update" request carrying only the one changed field, and the spinner, switch
 * and radio listeners send nothing until basicInfoLoaded is true. The four text fields are edited
 * in alert dialogs whose Save button also writes the new text straight into the matching label.
 */
package soldevia.web.tv.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;
import soldevia.web.tv.events.EventSettings;
import soldevia.web.tv.model.SettingsBasicInfo;
import soldevia.web.tv.services.API;

/**
 * Listeners set up in onCreateView read the fields below, and onEventSettings writes them, so
 * onCreateView must have run before any event is handled.
 */
public class FragmentSettingsProfile extends Fragment implements ProfileBasicInfoInterface {

    private View rootView = null;
    /**
     * onEventSettings makes this visible for every settings event it receives, whatever its key or
     * result.
     */
    private ScrollView scrollView = null;

    TextView livingPlaceView;
    TextView homeTownView;
    TextView religiousViewText;
    TextView politicalViewText;
    private TextView birthDateView;
    private Spinner birthDatePrivacySpinner;
    private Spinner relationshipSpinner;
    private Switch genderPrivacySwitch;
    private RadioGroup genderGroup;

    /**
     * Holds the latest event received; it is read only inside onEventSettings.
     */
    private EventSettings settingsEvent;
    /**
     * Shared by the birth date picker and dateSetListener. It starts at the current time, is reset
     * to the server birth date on each basicInfo reply, and is moved to each date the user picks,
     * so the picker always opens on the last known date.
     */
    Calendar calendar = Calendar.getInstance();

    EditText currentCityInput;
    /**
     * Holds the last city value from the server and prefills the dialog; saving from the dialog
     * updates the label but not this field, so the dialog shows the server value again until the
     * next list reply.
     */
    String currentCity;

    EditText homeTownInput;
    String homeTown;

    EditText politicalViewInput;
    String politicalView;

    EditText religiousViewInput;
    String religiousView;

    /**
     * False until the first basicInfo reply has been applied, and never reset afterwards; the
     * spinner, switch and radio listeners check it before sending an update.
     */
    boolean basicInfoLoaded = false;
    /**
     * When true, the text dialogs show a warning icon and title, and Save sends nothing and leaves
     * the label unchanged; as an unset field it starts false.
     */
    boolean readOnly;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        rootView = inflater.inflate(R.layout.fragment_settings_profile_detail, container, false);
        scrollView = (ScrollView) rootView.findViewById(R.id.svProfileDetail);
        birthDateView = (TextView) rootView.findViewById(R.id.tvBirthDate);
        livingPlaceView = (TextView) rootView.findViewById(R.id.tvLivingPlace);
        homeTownView = (TextView) rootView.findViewById(R.id.tvHomeTown);
        politicalViewText = (TextView) rootView.findViewById(R.id.tvPoliticalView);
        religiousViewText = (TextView) rootView.findViewById(R.id.tvReligiousView);
        birthDatePrivacySpinner = (Spinner) rootView.findViewById(R.id.spinnerBirthDatePrivacy);
        relationshipSpinner = (Spinner) rootView.findViewById(R.id.spinnerRelationship);
        genderPrivacySwitch = (Switch)rootView.findViewById(R.id.swGenderPrivacy);
        genderGroup = (RadioGroup) rootView.findViewById(R.id.rgGender);


        // Each click inflates a fresh dialog view, so the text typed in an earlier dialog is lost
        // and the box is prefilled only from currentCity.
        rootView.findViewById(R.id.llLivingPlace).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = View.inflate(getActivity(), R.layout.layout_settings_dialog_current_city, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                // Stored in a field rather than a local so the Save listener reads the EditText of
                // the dialog just built; each new dialog replaces it.
                currentCityInput = (EditText) view.findViewById(R.id.etLivingPlace);

                if (currentCity != null) {
                    currentCityInput.setText(currentCity);
                }
                builder.setView(view);

                if (readOnly) {
                    builder.setIcon(R.drawable.ic_warning);
                    builder.setTitle(R.string.str_warning);
                }

                // With cancelable off, Back or a tap outside does not close the dialog; only
                // Cancel or Save does.
                builder.setCancelable(false);
                builder.setNegativeButton(Application.getInstance().getApplicationContext().getString(R.string.str_cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // if this button is clicked, just close
                                // the dialog box and do nothing
                                dialog.cancel();
                            }
                        });
                builder.setPositiveButton(Application.getInstance().getApplicationContext().getString(R.string.str_save),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (!readOnly) {

                                    Map<String,String> params = new HashMap<>();
                                    // The text is sent exactly as typed, so an empty box sends an
                                    // empty currentCity. The label changes at once, without
                                    // waiting for a server reply.
                                    params.put("currentCity", currentCityInput.getText().toString());
                                    API.request("profile", "basicInfo", "update", params);

                                    livingPlaceView.setText(currentCityInput.getText().toString());

                                }

                            }
                        });


                // create alert dialog
                AlertDialog alertDialog = builder.create();

                // show it
                try {
                    // Any exception thrown by show(), for example when the activity's window is
                    // gone, is printed and the click then has no effect.
                    alertDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

        // Same flow as the city dialog, using homeTown as both the prefill field and the request
        // key.
        rootView.findViewById(R.id.llHomeTown).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = View.inflate(getActivity(), R.layout.layout_settings_dialog_hometown, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                homeTownInput = (EditText) view.findViewById(R.id.etHomeTown);

                if (homeTown != null) {
                    homeTownInput.setText(homeTown);
                }
                builder.setView(view);

                if (readOnly) {
                    builder.setIcon(R.drawable.ic_warning);
                    builder.setTitle(R.string.str_warning);
                }

                builder.setCancelable(false);
                builder.setNegativeButton(Application.getInstance().getApplicationContext().getString(R.string.str_cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // if this button is clicked, just close
                                // the dialog box and do nothing
                                dialog.cancel();
                            }
                        });
                builder.setPositiveButton(Application.getInstance().getApplicationContext().getString(R.string.str_save),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (!readOnly) {

                                    Map<String,String> params = new HashMap<>();
                                    params.put("homeTown", homeTownInput.getText().toString());
                                    API.request("profile", "basicInfo", "update", params);

                                    homeTownView.setText(homeTownInput.getText().toString());

                                }

                            }
                        });


                // create alert dialog
                AlertDialog alertDialog = builder.create();

                // show it
                try {
                    alertDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

        // Same flow as the city dialog, using religiousView as both the prefill field and the
        // request key.
        rootView.findViewById(R.id.llReligiousView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = View.inflate(getActivity(), R.layout.layout_settings_dialog_religiousview, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                religiousViewInput = (EditText) view.findViewById(R.id.etReligiousView);

                if (religiousView != null) {
                    religiousViewInput.setText(religiousView);
                }
                builder.setView(view);

                if (readOnly) {
                    builder.setIcon(R.drawable.ic_warning);
                    builder.setTitle(R.string.str_warning);
                }

                builder.setCancelable(false);
                builder.setNegativeButton(Application.getInstance().getApplicationContext().getString(R.string.str_cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // if this button is clicked, just close
                                // the dialog box and do nothing
                                dialog.cancel();
                            }
                        });
                builder.setPositiveButton(Application.getInstance().getApplicationContext().getString(R.string.str_save),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (!readOnly) {

                                    Map<String,String> params = new HashMap<>();
                                    params.put("religiousView", religiousViewInput.getText().toString());
                                    API.request("profile", "basicInfo", "update", params);

                                    religiousViewText.setText(religiousViewInput.getText().toString());

                                }

                            }
                        });


                // create alert dialog
                AlertDialog alertDialog = builder.create();

                // show it
                try {
                    alertDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

        // Same flow as the city dialog, using politicalView as both the prefill field and the
        // request key.
        rootView.findViewById(R.id.llPoliticalView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = View.inflate(getActivity(), R.layout.layout_settings_dialog_politicalview, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                politicalViewInput = (EditText) view.findViewById(R.id.etPoliticalView);

                if (politicalView != null) {
                    politicalViewInput.setText(politicalView);
                }
                builder.setView(view);

                if (readOnly) {
                    builder.setIcon(R.drawable.ic_warning);
                    builder.setTitle(R.string.str_warning);
                }

                builder.setCancelable(false);
                builder.setNegativeButton(Application.getInstance().getApplicationContext().getString(R.string.str_cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // if this button is clicked, just close
                                // the dialog box and do nothing
                                dialog.cancel();
                            }
                        });
                builder.setPositiveButton(Application.getInstance().getApplicationContext().getString(R.string.str_save),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (!readOnly) {

                                    Map<String,String> params = new HashMap<>();
                                    params.put("politicalView", politicalViewInput.getText().toString());
                                    API.request("profile", "basicInfo", "update", params);

                                    politicalViewText.setText(politicalViewInput.getText().toString());

                                }

                            }
                        });

                // create alert dialog
                AlertDialog alertDialog = builder.create();

                // show it
                try {
                    alertDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
        // The picker opens on calendar, which is today until a reply or an earlier pick sets it.
        // The chosen date is handled by dateSetListener.
        birthDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });
        // The zero-based spinner position is sent unchanged as showBirthdate, for example position
        // 2 sends "2". onEventSettings maps the server value straight back to a position the same
        // way.
        birthDatePrivacySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (basicInfoLoaded) {
                    Map<String, String> params = new HashMap<>();
                    params.put("showBirthdate", String.valueOf(position));
                    API.request("profile", "basicInfo", "update", params);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Spinner positions start at 0 and server values at 1, so position 0 sends "1" and
        // position 3 sends "4"; onEventSettings subtracts 1 on the way back.
        relationshipSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (basicInfoLoaded) {
                    Map<String, String> params = new HashMap<>();
                    params.put("relationship", String.valueOf(position + 1));
                    API.request("profile", "basicInfo", "update", params);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Checked sends showGender "1" and unchecked sends "0"; onEventSettings checks the switch
        // only for ShowGender.YES.
        genderPrivacySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (basicInfoLoaded) {
                    Map<String, String> params = new HashMap<>();
                    params.put("showGender", isChecked ? "1" : "0");
                    API.request("profile", "basicInfo", "update", params);
                }
            }
        });

        // Only the male and female radio ids send a request; any other checked id leaves params
        // empty and sends nothing.
        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (basicInfoLoaded) {
                    Map<String, String> params = new HashMap<>();
                    switch (checkedId) {
                        case R.id.radioMale:
                            params.put("sex", "Male");
                            API.request("profile", "basicInfo", "update", params);
                            break;
                        case R.id.radioFemale:
                            params.put("sex", "Female");
                            API.request("profile", "basicInfo", "update", params);
                            break;
                    }
                }
            }
        });

        return rootView;
    }


    /**
     * Unlike the spinner and radio listeners, this one does not check basicInfoLoaded; every
     * picked date is sent. For year 1990, monthOfYear 4 (zero-based) and day 7, an English locale
     * shows "07 May 1990" and the upload value is "1990-05-07". The upload format uses Locale.US
     * so the digits and layout do not depend on the device language.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
            SimpleDateFormat uploadDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

            birthDateView.setText(displayDateFormat.format(calendar.getTime()));

            HashMap<String, String> postVariables = new HashMap<>();
            postVariables.put("birthDate", uploadDateFormat.format(calendar.getTime()));

            API.request("profile", "basicInfo", "update", postVariables);
        }
    };

    /**
     * Only key "profile" with value "basicInfo" and a non-null result holding basic info fills the
     * widgets. Every path, including other keys and empty results, ends by making the scroll view
     * visible.
     */
    @Subscribe
    public void onEventSettings(EventSettings settingsEvent) {
        this.settingsEvent = settingsEvent;

        switch (settingsEvent.key) {
            case "profile":
                switch (settingsEvent.value) {
                    case "basicInfo":
                        if (this.settingsEvent != null) {
                            if ((this.settingsEvent.result != null) && (this.settingsEvent.result.getSettingsBasicInfo() != null)) {
                                String birthDate = this.settingsEvent.result.getSettingsBasicInfo().getBirthDate();
                                SimpleDateFormat uploadDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                SimpleDateFormat uploadDisplayFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
                                Date date = new Date();
                                try {
                                    // A null birth date keeps the current date. A string that does
                                    // not match yyyy-MM-dd throws ParseException, which is
                                    // printed, and the current date is kept too, so the label then
                                    // shows today.
                                    date = birthDate != null ? uploadDateFormat.parse(birthDate) : date;
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                calendar.setTime(date); // Datepicker dialog initsiyalize edebilmek için tarihi initialize ediyoruz
                                birthDateView.setText("" + uploadDisplayFormat.format(date.getTime()));
                                //Show birthdate privacy
                                SettingsBasicInfo.ShowBirthDate setStateShowBirthDatePrivacy = this.settingsEvent.result.getSettingsBasicInfo().getShowBirthDate();
                                new StringBuilder("setStateShowBirthDatePrivacy: ").append(setStateShowBirthDatePrivacy);
                                // The server value is parsed and used directly as the spinner
                                // position, for example "1" selects position 1. A non-numeric
                                // value throws NumberFormatException, which nothing here catches,
                                // so the rest of the widgets are not filled and basicInfoLoaded
                                // stays false.
                                birthDatePrivacySpinner.setSelection(Integer.parseInt(setStateShowBirthDatePrivacy.getValue()), true);
                                //Relationship
                                SettingsBasicInfo.Relationship setRelationship = this.settingsEvent.result.getSettingsBasicInfo().getRelationship();
                                new StringBuilder("setRelationship: ").append(setRelationship);
                                // When the server sends no relationship, the spinner keeps its
                                // current position.
                                if (setRelationship != null) { //nothing select
                                    relationshipSpinner.setSelection(Integer.parseInt(setRelationship.getValue()) - 1, true);
                                    // server values start at 1, spinner positions at 0
                                }
                                //Living Place below...
                                livingPlaceView.setText(currentCity = this.settingsEvent.result.getSettingsBasicInfo().getCurrentCity());
                                // Each of these assignments stores the server value in the field
                                // that prefills its edit dialog and shows the same value in its
                                // label; a null value clears the label.
                                homeTownView.setText(homeTown = this.settingsEvent.result.getSettingsBasicInfo().getHomeTown());
                                politicalViewText.setText(politicalView = this.settingsEvent.result.getSettingsBasicInfo().getPoliticalView());
                                religiousViewText.setText(religiousView = this.settingsEvent.result.getSettingsBasicInfo().getReligiousView());
                                SettingsBasicInfo.ShowGender setGenderPrivacy = this.settingsEvent.result.getSettingsBasicInfo().getShowGender();
                                // Only ShowGender.YES checks the switch; any other value,
                                // including null, unchecks it.
                                boolean privacy = (setGenderPrivacy == SettingsBasicInfo.ShowGender.YES ? true : false);
                                genderPrivacySwitch.setChecked(privacy);
                                // The gender privacy switch is made visible only here, after a
                                // basicInfo reply has been applied.
                                genderPrivacySwitch.setVisibility(View.VISIBLE);
                                //Gender
                                SettingsBasicInfo.Sex genderGroupStatus = this.settingsEvent.result.getSettingsBasicInfo().getSex();
                                new StringBuilder("fillBasicInfo: ").append(genderGroupStatus);
                                // A null sex skips this enum switch. Any
                                // value other than FEMALE or MALE leaves the radio group
                                // unchanged.
                                if (genderGroupStatus != null) switch (genderGroupStatus) {
                                    case FEMALE:
                                        genderGroup.check(R.id.radioFemale);
                                        break;
                                    case MALE:
                                        genderGroup.check(R.id.radioMale);
                                        break;
                                }
                                // Set only after every widget has been filled from the reply.
                                basicInfoLoaded = true;

                            }
                        }

                        scrollView.setVisibility(View.VISIBLE);
                        break;
                    default:
                        scrollView.setVisibility(View.VISIBLE);
                        break;
                }
                break;
            default:
                scrollView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Builds a DatePickerDialog that opens on today's date; its onDateSet ignores the chosen date.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        public void onDateSet(DatePicker view, int year, int month, int day) {
        }

    }

    /**
     * A list request is sent on every resume, so returning to this screen reloads the profile. The
     * null params mean no fields are posted.
     */
    @Override
    public void onResume() {
        super.onResume();
        API.request("profile", "basicInfo", "list", null);
    }

    /**
     * EventBus throws if the same subscriber registers twice, so registration is skipped when
     * already registered; any other failure is logged.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            Log.e("WEB.TV", e.getLocalizedMessage(), e);
        }
    }

    /**
     * After unregistering, replies that arrive while the fragment is stopped are not delivered;
     * the next onResume sends a fresh list request.
     */
    @Override
    public void onStop() {
        super.onStop();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            Log.e("WEB.TV", e.getLocalizedMessage(), e);
        }
    }

}
