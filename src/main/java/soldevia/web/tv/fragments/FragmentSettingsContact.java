/*
 * Shows and edits the user's contact details on a settings screen. onResume asks API.settings for
 * the profile contactInfo list. onEventSettings receives EventSettings events while the fragment
 * is registered on the EventBus, which is between onStart and onStop. It stores each event, fills
 * the text rows and the country spinner, and reveals the scroll view. Tapping a row opens a dialog
 * prefilled from that stored event; confirming it updates the row's text and sends an update
 * holding just that one field, and picking a different country sends an update carrying only
 * countryId.
 */
package soldevia.web.tv.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import soldevia.web.tv.Application;
import soldevia.web.tv.MainActivity;
import soldevia.web.tv.R;
import soldevia.web.tv.events.EventSettings;
import soldevia.web.tv.services.API;
import soldevia.web.tv.utils.Util;

public class FragmentSettingsContact extends Fragment implements ContactSettingsInterface {
    /**
     * Holds the id of the country most recently picked in the spinner; in this class it is written
     * only by onItemSelected, just before it is sent.
     */
    String selectedCountryId = "";
    /**
     * Holds the most recent EventSettings received, whatever its key. It is assigned only in
     * onEventSettings, and every row dialog reads its starting text from it.
     */
    EventSettings eventSettings;
    View rootView;
    private Spinner countrySpinner;
    private ScrollView scrollView;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; the view
     * fields stay null until onCreateView inflates the layout.
     */
    public FragmentSettingsContact() {
        rootView = null;
        scrollView = null;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = layoutInflater.inflate(R.layout.fragment_settings_contact_info, viewGroup, false);
        this.scrollView = (ScrollView) this.rootView.findViewById(R.id.svContactDetail);
        this.countrySpinner = (Spinner) this.rootView.findViewById(R.id.spCountries);
        // Spinner positions index Application.getCountryNames(). onEventSettings turns a country
        // id into a position through getCountryIds(), and onItemSelected turns a position back
        // into an id through getCountryItems(), so the three lists must share one order.
        final ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, Application.getCountryNames());

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        this.countrySpinner.setAdapter(dataAdapter);

        // Each of the five rows follows the same pattern: build an EditText, prefill it from the
        // last received settings, and open it with Util.createAlertDialog. The listener passed
        // there copies the entry to the row's TextView and sends an update holding only that
        // field.
        this.rootView.findViewById(R.id.llMobilePhone).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        // A fresh EditText is built on each tap, so text typed into an abandoned
                        // dialog is not kept; the next tap starts again from the stored event.
                        final EditText Dialogedt = new EditText(MainActivity.getActivity());

                        // Setting lines, max lines and min lines all to 1 keeps the field a single
                        // row; the phone input type brings up a phone keypad.
                        Dialogedt.setLines(1);
                        Dialogedt.setMaxLines(1);
                        Dialogedt.setMinLines(1);
                        Dialogedt.setGravity(Gravity.LEFT | Gravity.TOP);
                        Dialogedt.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
                        Dialogedt.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
                        Dialogedt.setInputType(InputType.TYPE_CLASS_PHONE);
                        Dialogedt.setVerticalScrollBarEnabled(true);

                        // The prefill comes from the stored event, not from the TextView. After a
                        // confirmed edit, the dialog shows the older stored value until another
                        // EventSettings replaces eventSettings.
                        if (eventSettings.result.getSettingsContactInfo() != null && eventSettings.result.getSettingsContactInfo().getMobilePhone() != null)
                            Dialogedt.setText(eventSettings.result.getSettingsContactInfo().getMobilePhone());

                        Util.createAlertDialog(Dialogedt, getContext().getResources().getString(R.string.str_mobile_phone), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                TextView textView = (TextView) rootView.findViewById(R.id.tvMobilePhone);
                                textView.setText(Dialogedt.getText().toString());

                                Map<String, String> params = new HashMap<>();
                                // The request map carries only this key, so the other contact
                                // fields are not resent with it.
                                params.put("mobilePhone", Dialogedt.getText().toString());

                                // The TextView was already updated above, before this call and
                                // regardless of what the call returns.
                                API.settings("profile", "contactInfo", "update", params);

                                dialog.dismiss();
                                dialog.cancel();
                            }
                        });
                    }
                });

        this.rootView.findViewById(R.id.llWebSite).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        final EditText Dialogedt = new EditText(MainActivity.getActivity());

                        Dialogedt.setLines(1);
                        Dialogedt.setMaxLines(1);
                        Dialogedt.setMinLines(1);
                        Dialogedt.setGravity(Gravity.LEFT | Gravity.TOP);
                        Dialogedt.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
                        Dialogedt.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
                        // The text class with the web edit variation asks for a keyboard suited to
                        // typing site addresses.
                        Dialogedt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT);
                        Dialogedt.setVerticalScrollBarEnabled(true);

                        if (eventSettings.result.getSettingsContactInfo() != null && eventSettings.result.getSettingsContactInfo().getWebsite() != null)
                            Dialogedt.setText(eventSettings.result.getSettingsContactInfo().getWebsite());

                        Util.createAlertDialog(Dialogedt, getContext().getResources().getString(R.string.str_website), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                TextView textView = (TextView) rootView.findViewById(R.id.tvWebSite);
                                textView.setText(Dialogedt.getText().toString());

                                Map<String, String> params = new HashMap<>();
                                params.put("website", Dialogedt.getText().toString());

                                API.settings("profile", "contactInfo", "update", params);

                                dialog.dismiss();
                                dialog.cancel();
                            }
                        });
                    }
                });

        this.rootView.findViewById(R.id.llAddress).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        final EditText Dialogedt = new EditText(MainActivity.getActivity());

                        // The address field is fixed at ten lines, with a vertical scroll bar for
                        // longer text, and sets no input type, so the EditText keeps its default.
                        Dialogedt.setLines(10);
                        Dialogedt.setMaxLines(10);
                        Dialogedt.setMinLines(10);
                        Dialogedt.setGravity(Gravity.LEFT | Gravity.TOP);
                        Dialogedt.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
                        Dialogedt.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
                        Dialogedt.setVerticalScrollBarEnabled(true);

                        if (eventSettings.result.getSettingsContactInfo() != null && eventSettings.result.getSettingsContactInfo().getAddress() != null)
                            Dialogedt.setText(eventSettings.result.getSettingsContactInfo().getAddress());

                        Util.createAlertDialog(Dialogedt, getContext().getResources().getString(R.string.str_address), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                TextView textView = (TextView) rootView.findViewById(R.id.tvAddress);
                                textView.setText(Dialogedt.getText().toString());

                                Map<String, String> params = new HashMap<>();
                                params.put("address", Dialogedt.getText().toString());

                                API.settings("profile", "contactInfo", "update", params);

                                dialog.dismiss();
                                dialog.cancel();
                            }
                        });
                    }
                });

        this.rootView.findViewById(R.id.llZipCode).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        final EditText Dialogedt = new EditText(MainActivity.getActivity());

                        // Unlike the phone and website rows, the zip code and city rows set no
                        // input type and keep the EditText's default keyboard.
                        Dialogedt.setLines(1);
                        Dialogedt.setMaxLines(1);
                        Dialogedt.setMinLines(1);
                        Dialogedt.setGravity(Gravity.LEFT | Gravity.TOP);
                        Dialogedt.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
                        Dialogedt.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
                        Dialogedt.setVerticalScrollBarEnabled(true);

                        if (eventSettings.result.getSettingsContactInfo() != null && eventSettings.result.getSettingsContactInfo().getZipCode() != null)
                            Dialogedt.setText(eventSettings.result.getSettingsContactInfo().getZipCode());

                        Util.createAlertDialog(Dialogedt, getContext().getResources().getString(R.string.str_zipcode), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                TextView textView = (TextView) rootView.findViewById(R.id.tvZipCode);
                                textView.setText(Dialogedt.getText().toString());

                                Map<String, String> params = new HashMap<>();
                                params.put("zipCode", Dialogedt.getText().toString());

                                API.settings("profile", "contactInfo", "update", params);

                                dialog.dismiss();
                                dialog.cancel();
                            }
                        });
                    }
                });

        this.rootView.findViewById(R.id.llCity).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        final EditText Dialogedt = new EditText(MainActivity.getActivity());

                        Dialogedt.setLines(1);
                        Dialogedt.setMaxLines(1);
                        Dialogedt.setMinLines(1);
                        Dialogedt.setGravity(Gravity.LEFT | Gravity.TOP);
                        Dialogedt.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
                        Dialogedt.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
                        Dialogedt.setVerticalScrollBarEnabled(true);

                        if (eventSettings.result.getSettingsContactInfo() != null && eventSettings.result.getSettingsContactInfo().getCity() != null)
                            Dialogedt.setText(eventSettings.result.getSettingsContactInfo().getCity());

                        Util.createAlertDialog(Dialogedt, getContext().getResources().getString(R.string.str_city), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                TextView textView = (TextView) rootView.findViewById(R.id.tvCity);
                                textView.setText(Dialogedt.getText().toString());

                                Map<String, String> params = new HashMap<>();
                                params.put("city", Dialogedt.getText().toString());

                                API.settings("profile", "contactInfo", "update", params);

                                dialog.dismiss();
                                dialog.cancel();
                            }
                        });
                    }
                });

        return rootView;
    }

    /**
     * With no thread mode given, EventBus runs this on the thread that posts the event; because it
     * touches views, the event has to arrive on the main thread. Every event is stored in
     * eventSettings before its key is checked, including events for other keys.
     */
    @Subscribe
    public void onEventSettings(EventSettings eventSettings) {

        this.eventSettings = eventSettings;

        // Only key profile with value contactInfo fills the screen; any other pair falls through
        // to the visibility call after the switch.
        switch (eventSettings.key) {
            case "profile":

                switch (eventSettings.value) {
                    case "contactInfo":

                        if (eventSettings.result.getSettingsContactInfo() != null) {
                            // Example: if the stored id sits at index 3 of getCountryIds(), the
                            // spinner jumps to item 3 without animation and the new listener
                            // starts with lastPosition 3. The selection callback for 3 is then
                            // ignored. If the user later picks 5, lastPosition becomes 5 and the
                            // id of getCountryItems().get(5) is sent.
                            final int countryPosition = Application.getCountryIds().indexOf(eventSettings.result.getSettingsContactInfo().getCountryId());
                            countrySpinner.setSelection(countryPosition, false);
                            // A new listener replaces the old one on every contactInfo event. It
                            // is attached after setSelection, and its lastPosition restarts at the
                            // position just set.
                            countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                private int lastPosition = countryPosition;

                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // A callback for the position already shown comes from the
                                    // selection set above, not from the user.
                                    if (position == lastPosition)
                                        return;
                                    lastPosition = position;

                                    selectedCountryId = Application.getCountryItems().get(position).getId();

                                    Map<String, String> params = new HashMap<>();
                                    params.put("countryId", selectedCountryId);

                                    API.settings("profile", "contactInfo", "update", params);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });
                        }

                        // Without contact info there is nothing to fill in
                        if (eventSettings.result.getSettingsContactInfo() == null) {
                            // This break leaves only the inner switch, so control still reaches
                            // the visibility call at the end of the method.
                            break;
                        }

                        // Each field is written only when it is non-empty. An empty or null value
                        // leaves whatever the TextView already shows, such as a value confirmed
                        // earlier or the layout's own text.
                        if (!TextUtils.isEmpty(eventSettings.result.getSettingsContactInfo().getWebsite())) {
                            TextView tvWebSite = (TextView) rootView.findViewById(R.id.tvWebSite);
                            tvWebSite.setText(eventSettings.result.getSettingsContactInfo().getWebsite());
                        }

                        if (!TextUtils.isEmpty(eventSettings.result.getSettingsContactInfo().getAddress())) {
                            TextView tvAddress = (TextView) rootView.findViewById(R.id.tvAddress);
                            tvAddress.setText(eventSettings.result.getSettingsContactInfo().getAddress());
                        }

                        if (!TextUtils.isEmpty(eventSettings.result.getSettingsContactInfo().getMobilePhone())) {
                            TextView tvMobilePhone = (TextView) rootView.findViewById(R.id.tvMobilePhone);
                            tvMobilePhone.setText(eventSettings.result.getSettingsContactInfo().getMobilePhone());
                        }

                        if (!TextUtils.isEmpty(eventSettings.result.getSettingsContactInfo().getCity())) {
                            TextView tvCity = (TextView) rootView.findViewById(R.id.tvCity);
                            tvCity.setText(eventSettings.result.getSettingsContactInfo().getCity());
                        }

                        if (!TextUtils.isEmpty(eventSettings.result.getSettingsContactInfo().getZipCode())) {
                            TextView tvZipCode = (TextView) rootView.findViewById(R.id.tvZipCode);
                            tvZipCode.setText(eventSettings.result.getSettingsContactInfo().getZipCode());
                        }

                        scrollView.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }

        // This runs for every event, whatever its key, so the contact view becomes visible even
        // when the event held no contact info.
        scrollView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The contact info is requested again on every resume, so returning to the screen
        // refreshes it. Per the fragment lifecycle, onStart has already registered the subscriber
        // by this point.
        API.settings("profile", "contactInfo", "list", null);

        Application.getInstance().trackScreen("FragmentSettingsContact");
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // EventBus throws when a subscriber registers twice, so registration is skipped if the
            // fragment is already registered; any exception is logged instead of ending the
            // screen.
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
        } catch (Exception e) {
            Log.e("WEB.TV", e.getLocalizedMessage(), e);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Unregistering here pairs with onStart, so events posted while the fragment is
            // stopped do not reach onEventSettings and its views.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            Log.e("WEB.TV", e.getLocalizedMessage(), e);
        }
    }
}
