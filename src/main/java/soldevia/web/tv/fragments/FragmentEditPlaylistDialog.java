/*
 * Shows a full-screen dialog for editing a playlist's title, description, privacy and optional
 * sale settings (price type, price, payment type and payment number), then sends the edits with
 * API.playlistEdit. onCreateView fills the three spinners from the option lists held by the
 * Application instance and keeps the form hidden. The playlist itself arrives as an
 * EventPlaylistForEdit through the default EventBus, which the dialog joins in onStart and leaves
 * in onStop. bindPlaylist copies that event into the fields and decides which price and payment
 * controls are visible. The save button reads those visibilities back to decide whether the sale
 * fields are sent.
 */
package soldevia.web.tv.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;
import soldevia.web.tv.events.EventPlaylistForEdit;
import soldevia.web.tv.model.ChannelPrivacy;
import soldevia.web.tv.model.PaymentType;
import soldevia.web.tv.model.result.ResultPlaylistForEdit;
import soldevia.web.tv.services.API;
import soldevia.web.tv.services.EventEditPlaylist;

public class FragmentEditPlaylistDialog extends DialogFragment {

    private View rootView = null;
    private EditText titleEdit;
    private EditText descriptionEdit;
    private EditText paymentNumberEdit;
    private EditText priceEdit;

    private Spinner privacySpinner;
    private Spinner priceTypeSpinner;

    private Spinner paymentTypeSpinner;
    private LinearLayout paymentLayout;

    /**
     * Parallel lists: index i of each is taken from entry i of the Application privacies list, so
     * a spinner position maps to the same index here and in that list. The titles feed the spinner
     * and the values are used to find a position.
     */
    private ArrayList<String> privacyValues = new ArrayList<>();
    private ArrayList<String> privacyTitles = new ArrayList<>();

    /**
     * Built the same way as the privacy lists, from the Application paymentTypes list. Names are
     * shown and values are used with indexOf to position the spinner.
     */
    private ArrayList<String> paymentTypeValues = new ArrayList<>();
    private ArrayList<String> paymentTypeNames = new ArrayList<>();

    /**
     * Built from the Application priceOptions list. The types are the strings "0" and "1" that the
     * price listener switches on.
     */
    private ArrayList<String> channelPriceTypes = new ArrayList<>();
    private ArrayList<String> channelPriceTypeNames = new ArrayList<>();

    /**
     * Values put into the save request. They are changed only by code or by the spinner listeners,
     * never read back from the spinners.
     */
    private String selectedPrivacy;
    private String selectedChannelPrice;
    private String selectedPaymentType;

    /**
     * The last playlist received. It is null until an event arrives, and while it is null both
     * save and bindPlaylist do nothing.
     */
    private EventPlaylistForEdit playlistEvent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.layout_playlist_dialog_edit, container, false);

        // The form stays hidden until bindPlaylist finishes and makes it visible. onResume uses
        // this visibility to tell whether binding has already happened.
        rootView.setVisibility(View.GONE);
        paymentLayout = (LinearLayout) rootView.findViewById(R.id.llPayment);
        titleEdit = (EditText) rootView.findViewById(R.id.etPlaylistTitle);
        descriptionEdit = (EditText) rootView.findViewById(R.id.etPlaylistDesc);
        paymentNumberEdit = (EditText) rootView.findViewById(R.id.etPaymentTypeNumber);
        priceEdit = (EditText) rootView.findViewById(R.id.etPrice);

        for (int i = 0; i < Application.getInstance().privacies.size(); i++) {
            privacyValues.add(Application.getInstance().privacies.get(i).getPrivacyValue());
            privacyTitles.add(Application.getInstance().privacies.get(i).getPrivacyTitle());
        }

        privacySpinner = (Spinner) rootView.findViewById(R.id.spPrivacy);
        ArrayAdapter privacyAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, privacyTitles);
        privacyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        privacySpinner.setAdapter(privacyAdapter);

        for (int i = 0; i < Application.getInstance().priceOptions.size(); i++) {
            channelPriceTypes.add(Application.getInstance().priceOptions.get(i).getChannelPriceType());
            channelPriceTypeNames.add(Application.getInstance().priceOptions.get(i).getChannelPriceTypeName());
        }

        priceTypeSpinner = (Spinner) rootView.findViewById(R.id.spPrice);
        ArrayAdapter channelPriceAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, channelPriceTypeNames);
        channelPriceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        priceTypeSpinner.setAdapter(channelPriceAdapter);

        for (int i = 0; i < Application.getInstance().paymentTypes.size(); i++) {
            paymentTypeValues.add(Application.getInstance().paymentTypes.get(i).getPaymentType());
            paymentTypeNames.add(Application.getInstance().paymentTypes.get(i).getPaymentTypeName());
        }

        paymentTypeSpinner = (Spinner) rootView.findViewById(R.id.spPaymentType);
        ArrayAdapter paymentTypeAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, paymentTypeNames);
        paymentTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        paymentTypeSpinner.setAdapter(paymentTypeAdapter);

        // Defaults used before any playlist is bound. selectedPrivacy keeps EVERY until the
        // privacy listener reports a selection.
        selectedPaymentType = PaymentType.DAILY.getValue();
        selectedPrivacy = ChannelPrivacy.EVERY.getValue();

        rootView.findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save is ignored until a playlist has arrived, because the request needs that
                // playlist's id.
                if (playlistEvent != null) {
                    ResultPlaylistForEdit editPlaylist = playlistEvent.playlist;
                    HashMap<String, String> editPlaylistMap = new HashMap<>();
                    editPlaylistMap.put("playlistId", editPlaylist.getPlaylist().getPlaylistId());
                    editPlaylistMap.put("title", titleEdit.getText().toString());
                    editPlaylistMap.put("description", descriptionEdit.getText().toString());
                    editPlaylistMap.put("privacy", selectedPrivacy);
                    // The playlist is sent as a product ("1") only while the price-type spinner and
                    // the payment fields are visible; otherwise "0" is sent and the price, payment
                    // type and number are left out of the request.
                    editPlaylistMap.put("isProduct", "0");
                    if (priceTypeSpinner.getVisibility() == View.VISIBLE && paymentLayout.getVisibility() == View.VISIBLE) {
                        editPlaylistMap.put("isProduct", "1");
                        // The price is trimmed before it is sent. The payment number is sent
                        // exactly as typed.
                        editPlaylistMap.put("price", priceEdit.getText().toString().trim());
                        editPlaylistMap.put("paymentType", selectedPaymentType);
                        editPlaylistMap.put("pTypeNumber", paymentNumberEdit.getText().toString());
                    }
                    API.playlistEdit(editPlaylistMap);
                    // The dialog closes as soon as the request is started and does not wait for a
                    // reply.
                    dismiss();
                }
            }
        });
        return rootView;
    }

    @Subscribe
    public void onPlaylistEdit(EventEditPlaylist event) {
        dismiss();
    }

    @Subscribe
    public void onPlaylistForEdit(EventPlaylistForEdit event) {
        // The event is kept so that onResume can bind it to a form that has not shown it yet.
        playlistEvent = event;
        bindPlaylist();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stretches the dialog window to fill the screen. This is repeated on every resume.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Application.getInstance().trackScreen("FragmentEditPlaylistDialog");
        // An event stored while the view was not ready is bound now. If no event is stored,
        // bindPlaylist returns at once and the form stays hidden.
        if (rootView.getVisibility() != View.VISIBLE) {
            bindPlaylist();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // The isRegistered check stops a second register call when onStart runs again. Any
            // exception is logged, not rethrown.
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
            // While the dialog is stopped it receives no events. On resume it binds the last
            // stored event if the form is not shown yet.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            Log.e("WEB.TV", e.getLocalizedMessage(), e);
        }
    }

    /**
     * Fills the form from playlistEvent. Visibility example: channel "0" with no product hides the
     * price spinner and the payment layout, so save sends isProduct "0". Channel "42" with no
     * product shows the price spinner at position 0 with the payment layout hidden. Picking a
     * price option whose type is "1" then shows the payment layout, and save sends isProduct "1".
     */
    private void bindPlaylist() {
        if (playlistEvent != null) {
            final ResultPlaylistForEdit playlistResult = playlistEvent.playlist;
            titleEdit.setText(playlistResult.getPlaylist().getPlaylistName());
            titleEdit.setSelection(titleEdit.getText().length());
            descriptionEdit.setText(playlistResult.getPlaylist().getPlaylistDescription());
            // With a product, the price and number are prefilled. The payment spinner is moved to
            // the product's type, found by its value in paymentTypeValues.
            if (playlistResult.getProduct() != null) {
                priceEdit.setText(playlistResult.getProduct().getProductPrice().trim());
                paymentNumberEdit.setText(playlistResult.getProduct().getPaymentTypeNumber().trim());
                selectedPaymentType = playlistResult.getProduct().getPaymentType().getValue();
                paymentTypeSpinner.setSelection(paymentTypeValues.indexOf(playlistResult.getProduct().getPaymentType().getValue()), false);
            } else {
                // Without a product, the payment type falls back to DAILY. The spinner is moved to
                // it in the no-product branch below.
                selectedPaymentType = PaymentType.DAILY.getValue();
            }

            paymentTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    selectedPaymentType = Application.getInstance().paymentTypes.get(position).getPaymentType();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // A missing privacy is replaced with EVERY on the result object itself, so the indexOf
            // lookup below always gets a value.
            if (playlistResult.getPlaylist().getPlaylistPrivacy() == null || playlistResult.getPlaylist().getPlaylistPrivacy().getValue() == null) {
                playlistResult.getPlaylist().setPlaylistPrivacy(ChannelPrivacy.EVERY);
            }
            privacySpinner.setSelection(privacyValues.indexOf(playlistResult.getPlaylist().getPlaylistPrivacy().getValue()), false);
            privacySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes the Application privacies list directly, because
                    // privacyValues was built in that list's order.
                    selectedPrivacy = Application.getInstance().privacies.get(position).getPrivacyValue();
                    new StringBuilder("selectedPrivacy: ").append(selectedPrivacy);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            // A playlist with no channel id, or with id "0", starts with the price spinner and the
            // payment settings heading hidden.
            if (playlistResult.getPlaylist().getChannelId() == null || playlistResult.getPlaylist().getChannelId().equals("0")) {
                priceTypeSpinner.setVisibility(View.GONE);
                rootView.findViewById(R.id.tvPaymentSettings).setVisibility(View.GONE);
            }
            // A product overrides the channel check: both controls are shown even when the channel
            // id is "0".
            if (playlistResult.getProduct() != null) {
                priceTypeSpinner.setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.tvPaymentSettings).setVisibility(View.VISIBLE);
                paymentTypeSpinner.setSelection(paymentTypeValues.indexOf(playlistResult.getProduct().getPaymentType().getValue()), false);
                paymentTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        selectedPaymentType = Application.getInstance().paymentTypes.get(position).getPaymentType();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            } else {
                if (playlistResult.getPlaylist().getChannelId() != null && !playlistResult.getPlaylist().getChannelId().equals("0")) {
                    priceTypeSpinner.setVisibility(View.VISIBLE);
                }
                // selectedPaymentType is DAILY at this point, so the spinner shows the daily
                // option.
                paymentTypeSpinner.setSelection(paymentTypeValues.indexOf(selectedPaymentType), false);
                paymentTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        selectedPaymentType = Application.getInstance().paymentTypes.get(position).getPaymentType();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }

            // Position 1 is chosen when a product exists and 0 otherwise. The listener reads the
            // type at that position from priceOptions.
            priceTypeSpinner.setSelection(playlistResult.getProduct() != null ? 1 : 0, false);
            priceTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    selectedChannelPrice = Application.getInstance().priceOptions.get(position).getChannelPriceType();
                    new StringBuilder("selectedChannelPrice: ").append(selectedChannelPrice);
                    // Type "1" shows the payment layout and "0" hides it; any other value leaves
                    // it as it is. Save checks this visibility to decide whether to send the price
                    // and payment fields.
                    switch (selectedChannelPrice) {
                        case "0":
                            paymentLayout.setVisibility(View.GONE);
                            break;
                        case "1":
                            paymentLayout.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // Sets the starting visibility of the payment layout from whether a product exists,
            // independent of any listener call.
            paymentLayout.setVisibility(playlistResult.getProduct() != null ? View.VISIBLE : View.GONE);
            // Revealing the form marks it as bound, so onResume does not bind it again.
            rootView.setVisibility(View.VISIBLE);
        }
    }
}
