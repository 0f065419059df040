/*
 * Shows one channel's settings and sends edits to the server as they are made. onResume requests
 * four sections for channelId: general, earningSettings, contentSettings and social. Each reply
 * arrives as an EventSettings through EventBus, which is registered from onStart to onStop, and
 * onEventSettings fills the matching views and attaches the spinner and switch listeners. Spinners
 * are built in onCreateView from Application's lists, kept as parallel id and name lists so a
 * position maps back to an id. Text rows open input dialogs that prefill from the latest reply,
 * write the confirmed text to the row and send an update, while two shared calendars hold the live
 * start and end moments that the date and time pickers edit in turn.
 */
package soldevia.web.tv.fragments;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import soldevia.web.tv.Application;
import soldevia.web.tv.MainActivity;
import soldevia.web.tv.R;
import soldevia.web.tv.events.EventChannelDetailSettings;
import soldevia.web.tv.events.EventSettings;
import soldevia.web.tv.model.ChannelDetailSettings;
import soldevia.web.tv.model.SettingsChannel;
import soldevia.web.tv.model.SettingsContentInfo;
import soldevia.web.tv.model.SettingsEarning;
import soldevia.web.tv.services.API;
import soldevia.web.tv.utils.Util;
import soldevia.web.tv.viewholder.ChannelSettingsViewHolder;

/**
 * Views and spinners are looked up once in onCreateView and kept in fields, so the event handlers
 * and dialog callbacks, which run later, can fill and read them.
 */
public class FragmentSettingsChannel extends Fragment implements ChannelSettingsInterface {
    /**
     * Set in onCreateView; the time listeners, dialog handlers and event branches look up rows
     * through it, so they assume the view has already been created.
     */
    View rootView=null;
    ChannelSettingsViewHolder viewHolder;
    private Spinner categorySpinner;
    private Spinner languageSpinner;
    private Switch chatSwitch;
    private ProgressBar progressBar;
    Spinner paymentTypeSpinner;
    /**
     * Holds only the most recent EventSettings of any section, because onEventSettings overwrites
     * it on every reply. The name, description and tags dialogs prefill from it, so they see
     * whichever section answered last, and an input starts empty when that result carries no
     * matching section.
     */
    EventSettings eventSettings;

    TextView facebookText;
    TextView twitterText;
    TextView instagramText;
    TextView linkedinText;
    TextView websiteText;

     /**
      * Each holds the input of the dialog opened last for its row; the confirm handler of that
      * dialog reads the text from this field when its button is pressed.
      */
     EditText nameInput;
     EditText descriptionInput;
     EditText tagsInput;
     EditText priceInput;
     EditText paymentNumberInput;
     EditText socialUrlInput;

    /**
     * Written by the spinner listeners with the id taken from Application's list at the chosen
     * position; selectedPriceType is also the value the price listener switches on.
     */
    String selectedLanguageId;
    String selectedCategoryId;
    String selectedChannelPrivacy;
    String selectedChannelMode;
    String selectedPriceType;
    String selectedPaymentType;

    /**
     * The live start moment, shared by three users: setCalendarDate loads it from the server
     * string, the date and time listeners change its fields, and setupDateTimePicker reads it to
     * open each picker at the current value.
     */
    Calendar startCalendar = Calendar.getInstance();
    DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {

                    // Only the date fields change here; the hour and minute come from
                    // startTimeListener, which opens when this dialog closes. monthOfYear is
                    // zero-based, as Calendar.MONTH expects, so no shift is needed.
                    startCalendar.set(Calendar.YEAR, year);
                    startCalendar.set(Calendar.MONTH, monthOfYear);
                    startCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);



            }

    };
    TimePickerDialog.OnTimeSetListener startTimeListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker timePicker, int i, int i1) {
            // i is the hour in 0 to 23 and i1 the minute. Seconds are not touched, so the shown
            // text keeps whatever seconds the calendar already held.
            startCalendar.set(Calendar.HOUR_OF_DAY, i);
            startCalendar.set(Calendar.MINUTE, i1);
            // HH gives 24-hour output, which matches the 24-hour time picker; hour 14 and minute 5
            // show as 14:05 followed by the kept seconds.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            SimpleDateFormat serverTimeSdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault());

            ((TextView) rootView.findViewById(R.id.tvStartDate)).setText(sdf.format(startCalendar.getTime()));

            Map<String, String> params = new HashMap<>();

        }
    };

    /**
     * The live end moment, handled in the same way as startCalendar but by the end listeners and
     * the end text view.
     */
    Calendar endCalendar = Calendar.getInstance();
    DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {

            // As in the start listener, only year, month and day are set here; the time comes from
            // endTimeListener.
            endCalendar.set(Calendar.YEAR, year);
            endCalendar.set(Calendar.MONTH, monthOfYear);
            endCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        }

    };
    TimePickerDialog.OnTimeSetListener endTimeListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker timePicker, int i, int i1) {
            // The end text is rebuilt from the whole calendar, so it shows the date chosen just
            // before together with this hour and minute.
            endCalendar.set(Calendar.HOUR_OF_DAY, i);
            endCalendar.set(Calendar.MINUTE, i1);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            SimpleDateFormat serverTimeSdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault());
            ((TextView) rootView.findViewById(R.id.tvEndDate)).setText(sdf.format(endCalendar.getTime()));
            Map<String, String> params = new HashMap<>();

        }
    };
    /**
     * categoryNames matches Application's categories index for index; it has no id list of its
     * own, because the category listener reads the id from Application directly.
     */
    private ArrayList<String> categoryNames = new ArrayList<>();
    /**
     * Each ids and names pair is filled in one loop from the same Application list, so index i in
     * the names a spinner shows and index i in its ids refer to the same entry. Saved values are
     * found with indexOf on the ids, which gives -1 when the server value is not in the list.
     */
    private ArrayList<String> languageIds = new ArrayList<>();
    private ArrayList<String> languageNames = new ArrayList<>();
    private ArrayList<String> privacyIds = new ArrayList<>();
    private ArrayList<String> privacyNames = new ArrayList<>();
    private ArrayList<String> channelModeIds = new ArrayList<>();
    private ArrayList<String> channelModeNames = new ArrayList<>();
    private Spinner privacySpinner;
    private Spinner channelModeSpinner;
    private Spinner priceSpinner;
    private ArrayList<String> priceTypeIds = new ArrayList<>();
    private ArrayList<String> priceTypeNames = new ArrayList<>();
    /**
     * Read from the arguments in onCreate, then put into every list and update request this screen
     * sends.
     */
    String channelId;
    ArrayList<String> paymentTypeIds = new ArrayList<>();
    private ArrayList<String> paymentTypeNames = new ArrayList<>();


    public FragmentSettingsChannel() {
    }

    /**
     * channelId goes into every request this screen sends. It travels in the arguments, so a
     * fragment the framework rebuilds through the empty constructor has it too.
     */
    public FragmentSettingsChannel(String channelId) {
        Bundle args = new Bundle();
        args.putString("channelId", channelId);
        setArguments(args);
    }

    // Clicking the text view opens a date picker, followed by a time picker once it is dismissed
    final void setupDateTimePicker(TextView textView, final Calendar calendar, final DatePickerDialog.OnDateSetListener dateListener,final TimePickerDialog.OnTimeSetListener timeListener){
        // Each call replaces the text view's click listener, so calling it again for the same
        // view, as each earnings reply does, still leaves one listener on it.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The calendar is read at click time, so the picker opens at whatever was last
                // loaded or picked, not at the value held when the listener was set.
                DatePickerDialog datePickerDialog =new DatePickerDialog(getContext(), dateListener,
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
                // The dismiss listener is attached after show(), which works because dismissal
                // only happens later. It fires on every dismissal, including a cancel, so the time
                // picker opens however the date dialog closes.
                datePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // Hour and minute are read when the date dialog closes, after dateListener
                        // has written the new date. The true argument makes the picker use the
                        // 24-hour clock.
                        new TimePickerDialog(getContext(), timeListener, calendar.get(Calendar.HOUR_OF_DAY),
                                calendar.get(Calendar.MINUTE), true).show();
                    }
                });
            }
        });
        
    }

    /**
     * Loads a server date string into calendar and shows it in textView. Both formats use the same
     * pattern, so a well-formed value is shown as received, and the calendar then holds that
     * moment for the pickers to start from.
     */
    static void setCalendarDate(String dateStr,Calendar calendar,TextView textView){
        SimpleDateFormat serverDateSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());


        // Starts as the current moment. If parsing fails, the exception is only logged and this
        // value is kept, so the calendar and the text show the time of the call.
        Date calendarDate = new Date();
        try {
            calendarDate = serverDateSdf.parse(dateStr);
        } catch (ParseException e) {
            Log.d("WEB.TV", "setCalendarDate: "+e.getLocalizedMessage());
        }
        calendar.setTime(calendarDate);
        textView.setText(sdf.format(calendarDate.getTime()));
    }

  
   

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The framework calls onCreate before onCreateView and onResume, so channelId is set
        // before any listener or request below uses it.
        channelId = getArguments().getString("channelId");
        Log.d("WEB.TV", "onCreate: " + getClass().getSimpleName());
        
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        

            // The whole view is built again each time this runs, and every listener and spinner
            // below is set up afresh. Data arrives later through the event handlers, not here.
            rootView=inflater.inflate(R.layout.fragment_settings_channel_detail, container, false);

            // The progress bar is hidden only in onEventChannelDetailSettings.
            progressBar=(ProgressBar) rootView.findViewById(R.id.progressBar);

            // Holds the name, description, tag and title text views that the dialogs and the
            // detail event handler write to.
            viewHolder=new ChannelSettingsViewHolder(rootView);
        

            // Opens a text dialog prefilled with the full name from the latest reply. Confirming
            // writes the text to the name row and sends a general update that carries only
            // channelId and channelFullName.
            rootView.findViewById(R.id.llChannelName).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The try covers the whole setup, so an exception while reading eventSettings
                    // or building the dialog is logged and no dialog opens.
                    try {
                            // A new EditText is made on each click and kept in the field, so the
                            // confirm handler reads the text typed into this dialog and not an
                            // earlier one.
                            nameInput = new EditText(MainActivity.getActivity());
                            if (eventSettings.result.getSettingsChannel()!=null&&eventSettings.result.getSettingsChannel().getChannelFullName()!=null)
                                    nameInput.setText(eventSettings.result.getSettingsChannel().getChannelFullName());


                            Util.createAlertDialog(nameInput, "Kanal Başlığı", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                            viewHolder.nameText.setText(nameInput.getText().toString());

                                            final Map<String, String> params = new HashMap<>();
                                            params.put("channelId", channelId);
                                            params.put("channelFullName", nameInput.getText().toString());
                                            API.request("channel", "general", "update", params);
                                            dialogInterface.dismiss();
                                            dialogInterface.cancel();
                                    }
                            });
                       
                            
                    } catch (Exception e) {

                        Log.e("WEB.TV",e.getLocalizedMessage(),e);
                    }
                }
            });

            // Opens a ten-line input that is aligned to the top and scrolls inside, prefilled with
            // the description from the content section of the latest reply. Confirming sends a
            // contentSettings update with channelId and description.
            rootView.findViewById(R.id.llChannelDescription).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    
                            descriptionInput = new EditText(MainActivity.getActivity());
                            descriptionInput.setLines(10);
                            descriptionInput.setMaxLines(10);
                            descriptionInput.setMinLines(10);
                            descriptionInput.setGravity(Gravity.TOP | Gravity.LEFT);
                            descriptionInput.setOverScrollMode(TextView.OVER_SCROLL_ALWAYS);
                            descriptionInput.setScrollBarStyle(TextView.SCROLLBARS_INSIDE_INSET);
                            descriptionInput.setVerticalScrollBarEnabled(true);
                            
                            if (eventSettings.result.getSettingsContentInfo()!=null&& eventSettings.result.getSettingsContentInfo().getDescription()!=null)
                                    descriptionInput.setText(eventSettings.result.getSettingsContentInfo().getDescription());

                            Util.createAlertDialog(descriptionInput, "Kanal Açıklaması", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                            viewHolder.descriptionText.setText(descriptionInput.getText().toString());
                                            Map<String, String> params = new HashMap<>();
                                            params.put("channelId", channelId);
                                            params.put("description", descriptionInput.getText().toString());
                                            API.request("channel", "contentSettings", "update", params);
                                            dialogInterface.dismiss();
                                            dialogInterface.cancel();
                                    }
                             });
                       
                        
                }
            });

            // Same pattern as the description row, with a three-line input. The tags are sent as
            // one string exactly as typed, without being split.
            rootView.findViewById(R.id.llChannelTag).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                            tagsInput = new EditText(MainActivity.getActivity());
                            tagsInput.setLines(3);
                            tagsInput.setMaxLines(3);
                            tagsInput.setMinLines(3);
                            tagsInput.setGravity(Gravity.TOP | Gravity.LEFT);
                            tagsInput.setOverScrollMode(TextView.OVER_SCROLL_ALWAYS);
                            tagsInput.setScrollBarStyle(TextView.SCROLLBARS_INSIDE_INSET);
                            tagsInput.setVerticalScrollBarEnabled(true);
                            if (eventSettings.result.getSettingsContentInfo()!=null&&eventSettings.result.getSettingsContentInfo().getTags()!=null)
                                    tagsInput.setText( eventSettings.result.getSettingsContentInfo().getTags());

                            Util.createAlertDialog(tagsInput, "Kanal Etiketleri", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                            viewHolder.tagText.setText(tagsInput.getText().toString());
                                            Map<String, String> params = new HashMap<>();
                                            params.put("channelId", channelId);
                                            params.put("tags", tagsInput.getText().toString());
                                            API.request("channel", "contentSettings", "update", params);
                                            dialogInterface.dismiss();
                                            dialogInterface.cancel();
                                    }
                            });
                       
                        
                }
            });

        rootView.findViewById(R.id.llFacebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {}});



            // TYPE_CLASS_NUMBER with no signed or decimal flag limits the input to digits, and the
            // length filter caps it at five characters, so the largest value is 99999. This input
            // starts empty rather than prefilled.
            rootView.findViewById(R.id.tvPaymentTypeNumber).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    paymentNumberInput = new EditText(MainActivity.getActivity());
                            paymentNumberInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                            InputFilter[] FilterArray = new InputFilter[1];
                            FilterArray[0] = new InputFilter.LengthFilter(5);
                            paymentNumberInput.setFilters(FilterArray);
                            Util.createAlertDialog(paymentNumberInput, "Birim sayısı (Örn. 5)", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                            ((TextView) rootView.findViewById(R.id.tvPaymentTypeNumber)).setText(paymentNumberInput.getText().toString());
                                            // The row is updated before the request is sent, so
                                            // the screen shows the new count without waiting for a
                                            // reply.
                                            Map<String, String> params = new HashMap<>();
                                            params.put("channelId", channelId);
                                            params.put("paymentTypeNumber", paymentNumberInput.getText().toString());
                                            API.request("channel", "earningSettings", "update", params);
                                            dialogInterface.dismiss();
                                            dialogInterface.cancel();
                                    }
                            });
                        
                       
                }
            });
            // Digits only with no length cap and no prefill. The row shows the number followed by
            // the lira sign, while the request sends the bare digits under price.
            rootView.findViewById(R.id.tvPrice).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                            priceInput = new EditText(MainActivity.getActivity());
                            priceInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                            Util.createAlertDialog(priceInput, "Ücret", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                            ((TextView) rootView.findViewById(R.id.tvPrice)).setText(priceInput.getText().toString() + " ₺");
                                            Map<String, String> params = new HashMap<>();
                                            params.put("channelId", channelId);
                                            params.put("price", priceInput.getText().toString());
                                            API.request("channel", "earningSettings", "update", params);
                                            dialogInterface.dismiss();
                                            dialogInterface.cancel();
                                    }
                            });
                       
                       
                }
            });

            // Kept in fields because OnClickChannelSocialAcc and the social branch of
            // onEventSettings both write to these views.
            facebookText=(TextView) rootView.findViewById(R.id.tvFacebook);
            twitterText=(TextView) rootView.findViewById(R.id.tvTwitter);
            instagramText=(TextView) rootView.findViewById(R.id.tvInstagram);
            linkedinText=(TextView) rootView.findViewById(R.id.tvLinkedin);
            websiteText=(TextView) rootView.findViewById(R.id.tvWebSite);

            // Each network has two click targets, its row and its text, sharing one key. The key
            // is both the lookup into Application's socialUrls for the dialog title and the
            // parameter name in the social update.
            rootView.findViewById(R.id.llFacebook).setOnClickListener(new OnClickChannelSocialAcc("fbUrl",facebookText));
            rootView.findViewById(R.id.tvFacebook).setOnClickListener(new OnClickChannelSocialAcc("fbUrl",facebookText));
            rootView.findViewById(R.id.llTwitter).setOnClickListener(new OnClickChannelSocialAcc("twUrl",twitterText));
            rootView.findViewById(R.id.tvTwitter).setOnClickListener(new OnClickChannelSocialAcc("twUrl",twitterText));

            rootView.findViewById(R.id.llInstagram).setOnClickListener(new OnClickChannelSocialAcc("insUrl",instagramText));
            rootView.findViewById(R.id.tvInstagram).setOnClickListener(new OnClickChannelSocialAcc("insUrl",instagramText));

            rootView.findViewById(R.id.llLinkedin).setOnClickListener(new OnClickChannelSocialAcc("liUrl",linkedinText));
            rootView.findViewById(R.id.tvLinkedin).setOnClickListener(new OnClickChannelSocialAcc("liUrl",linkedinText));
    
            rootView.findViewById(R.id.llWebSite).setOnClickListener(new OnClickChannelSocialAcc("webUrl",websiteText));
            rootView.findViewById(R.id.tvWebSite).setOnClickListener(new OnClickChannelSocialAcc("webUrl",websiteText));


    
    categorySpinner = (Spinner) rootView.findViewById(R.id.spVideoCategories);

    // Names are added in the same order as Application's categories, so one spinner position
    // indexes both lists. The selection listener relies on this to find the id. Each list is
    // emptied first, as the view is made again when the screen comes back from the back stack.
    categoryNames.clear();
    for (int i = 0; i < Application.getInstance().categories.size(); i++) {
            categoryNames.add(Application.getInstance().categories.get(i).getCategoryName());
    }


    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, categoryNames);

    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

    categorySpinner.setAdapter(dataAdapter);
    
    // Languages are restored by id through languageIds, while categories are restored by display
    // name.
    languageSpinner=(Spinner) rootView.findViewById(R.id.spChannelLanguages);

    languageIds.clear();
    languageNames.clear();
    for (int i = 0; i < Application.getInstance().languages.size(); i++) {
            languageIds.add(Application.getInstance().languages.get(i).getLanguageId());
            languageNames.add(Application.getInstance().languages.get(i).getLanguageName());
    }




    ArrayAdapter<String> languageSpinnerAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, languageNames);

    languageSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

    languageSpinner.setAdapter(languageSpinnerAdapter);

    
        // Mode ids and names come from Application's channelModes in one loop, so a spinner
        // position indexes both lists.
        channelModeIds.clear();
        channelModeNames.clear();
        for (int i = 0; i < Application.getInstance().channelModes.size(); i++) {
                channelModeIds.add(Application.getInstance().channelModes.get(i).getChannelMode());
                channelModeNames.add(Application.getInstance().channelModes.get(i).getChannelModeName());
        }

        channelModeSpinner = (Spinner) rootView.findViewById(R.id.spChannelMode);

        ArrayAdapter<String> channelModeSpinnerAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, channelModeNames);

        channelModeSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        channelModeSpinner.setAdapter(channelModeSpinnerAdapter);
    

    // Privacy ids and names come from Application's channelPrivacies in one loop, in the same
    // order.
    privacyIds.clear();
    privacyNames.clear();
    for (int i = 0; i < Application.getInstance().channelPrivacies.size(); i++) {
            privacyIds.add(Application.getInstance().channelPrivacies.get(i).getChannelPrivacy());
            privacyNames.add(Application.getInstance().channelPrivacies.get(i).getChannelPrivacyName());
    }

    privacySpinner = (Spinner) rootView.findViewById(R.id.spChannelPrivacy);

    ArrayAdapter<String> privacySpinnerAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, privacyNames);

    privacySpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

    privacySpinner.setAdapter(privacySpinnerAdapter);

      
        // The switch gets its state and listener only in the general branch of onEventSettings.
        chatSwitch=(Switch) rootView.findViewById(R.id.swChat);

        // The order of channelPrices matters: the earnings branch selects positions 0, 1 and 2
        // directly, and the price listener switches on the type id found at the chosen position.
        priceTypeIds.clear();
        priceTypeNames.clear();
        for (int i = 0; i < Application.getInstance().channelPrices.size(); i++) {
                priceTypeIds.add(Application.getInstance().channelPrices.get(i).getChannelPriceType());
                priceTypeNames.add(Application.getInstance().channelPrices.get(i).getChannelPriceTypeName());
        }

        priceSpinner =(Spinner) rootView.findViewById(R.id.spChannelPrice);

        ArrayAdapter<String> priceSpinnerAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, priceTypeNames);

        priceSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        priceSpinner.setAdapter(priceSpinnerAdapter);

        // Payment type ids are what the earnings branch looks up with indexOf to restore the saved
        // type.
        paymentTypeIds.clear();
        paymentTypeNames.clear();
        for (int i = 0; i < Application.getInstance().paymentTypes.size(); i++) {
                paymentTypeIds.add(Application.getInstance().paymentTypes.get(i).getPaymentType());
                paymentTypeNames.add(Application.getInstance().paymentTypes.get(i).getPaymentTypeName());
        }

        paymentTypeSpinner=(Spinner) rootView.findViewById(R.id.spPaymentType);

         ArrayAdapter<String> paymentTypeSpinnerAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, paymentTypeNames);

         paymentTypeSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

         paymentTypeSpinner.setAdapter(paymentTypeSpinnerAdapter);

         //Show the price selection option
         rootView.findViewById(R.id.llChannelPrice).setVisibility(View.VISIBLE);

        return rootView;
    }

    @Subscribe
    public void onEventChannelDetailSettings(EventChannelDetailSettings event) {
        progressBar.setVisibility(View.GONE);
        if (event==null||event.settings==null)
            return;

        ChannelDetailSettings channelDetailSettings=event.settings;

        viewHolder.nameText.setText(channelDetailSettings.getChannelName());


        viewHolder.descriptionText.setText(channelDetailSettings.getDesc());

        viewHolder.tagText.setText(channelDetailSettings.getTag());

        viewHolder.titleText.setText("tr");

    }


    /**
     * Only key "channel" is handled, and the value picks the section this reply belongs to; other
     * keys are stored in eventSettings and otherwise ignored. Each section runs in its own try, so
     * a failure is logged and leaves the rest of the screen as it was.
     */
    @Subscribe
    public void onEventSettings(EventSettings event) {
        // Stored before the switch, so the dialogs prefill from this reply even when the branch
        // below throws.
        this.eventSettings=event;

        switch (event.key) {
            case "channel":
                switch (event.value) {
                    case "general":
                       try {
                                if (eventSettings.result.getSettingsChannel()!=null) {
                                     SettingsChannel settingsChannel = eventSettings.result.getSettingsChannel();

                                    viewHolder.nameText.setText(settingsChannel.getChannelFullName());
                                
                                    // The category is matched by display name: indexOf returns the
                                    // first equal name, or -1 when none matches. setSelection runs
                                    // with animation off before the new listener is attached.
                                    categorySpinner.setSelection(
                                    categoryNames.indexOf(settingsChannel.getCategoryName())
                                        , false);
                                    // A new listener is attached on every general reply and
                                    // replaces the one before it.
                                    categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        // Starts at the position just restored, so the callback
                                        // the spinner makes after layout, which reports that same
                                        // position, returns early and sends nothing. For example,
                                        // restored at 3, a callback for 3 is skipped, while a user
                                        // pick of 5 sends the id of Application's category 5 and
                                        // makes 5 the new baseline.
                                        private int lastPosition = categorySpinner.getSelectedItemPosition();

                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            if (position == lastPosition)
                                                return;
                                            lastPosition = position;
                                            // Indexing Application's categories by spinner
                                            // position works because categoryNames was built from
                                            // that list in the same order.
                                            selectedCategoryId = Application.getInstance().categories.get(position).getCategoryId();
                            
                                            Log.d("WEB.TV", "selectedVideoCategoryId: " + selectedCategoryId);

                                            Map<String, String> params = new HashMap<>();
                                            
                                            params.put("channelId", channelId);
                                            params.put("categoryId", selectedCategoryId);
                                            API.request("channel", "general", "update", params);
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {

                                        }
                                    });

                                    // Restored by id, using the value of the channel's language
                                    // id, through the languageIds list.
                                    languageSpinner.setSelection(
                                    languageIds.indexOf(settingsChannel.getChannelLanguageId().getValue())
                                                    , false);

                                    languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                            private int lastPosition = languageSpinner.getSelectedItemPosition();

                                            @Override
                                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                if (position == lastPosition)
                                                    return;
                                                lastPosition = position;
                                                
                                                // Reads the id from Application rather than from
                                                // languageIds; both come from the same source in the
                                                // same order, so they agree.
                                                selectedLanguageId = Application.getInstance().languages.get(position).getLanguageId();
                            
                                                Log.d("WEB.TV", "selectedChannelLanguageId: " + selectedLanguageId);

                                                Map<String, String> params = new HashMap<>();
                                                
                                                params.put("channelId", channelId);
                                                params.put("languageId", selectedLanguageId);
                                                
                                                API.request("channel", "general", "update", params);
                                            }

                                            @Override
                                            public void onNothingSelected(AdapterView<?> parent) {}
                                        });

                                    // When the mode or its value is null, the spinner keeps its
                                    // current position, and that position becomes the baseline of
                                    // the listener below.
                                    if(settingsChannel.getChannelMode()!=null&&settingsChannel.getChannelMode().getValue()!=null){
                                            channelModeSpinner.setSelection(
                                                channelModeIds.indexOf(settingsChannel.getChannelMode().getValue())
                                                , false);
                                    }

                                    channelModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                            private int lastPosition = channelModeSpinner.getSelectedItemPosition();

                                            @Override
                                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                if (position == lastPosition)
                                                    return;
                                                lastPosition = position;
                                                selectedChannelMode = Application.getInstance().channelModes.get(position).getChannelMode();

                                                Log.d("WEB.TV", "selectedChannelMode: " + selectedChannelMode);


                                                Map<String, String> params = new HashMap<>();
                                                params.put("channelId", channelId);
                                                params.put("channelMode", selectedChannelMode);
                                                API.request("channel", "general", "update", params);

                                            }

                                            @Override
                                            public void onNothingSelected(AdapterView<?> parent) {}
                                        });

                                    // Privacy is restored by id through privacyIds, in the same
                                    // way as language.
                                    privacySpinner.setSelection(
                                    privacyIds.indexOf(settingsChannel.getChannelPrivacy().getValue())
                                    , false);

                                    privacySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                            private int lastPosition = privacySpinner.getSelectedItemPosition();

                                            @Override
                                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                if (position == lastPosition)
                                                    return;
                                                lastPosition = position;
                                                
                                                selectedChannelPrivacy = Application.getInstance().channelPrivacies.get(position).getChannelPrivacy();

                                                Log.d("WEB.TV", "selectedChannelPrivacy: " + selectedChannelPrivacy);

                                                Map<String, String> params = new HashMap<>();
                                                params.put("channelId", channelId);
                                                params.put("channelPrivacy", selectedChannelPrivacy);
                                                API.request("channel", "general", "update", params);

                                            }

                                            @Override
                                            public void onNothingSelected(AdapterView<?> parent) {}
                                        });

                                    // Chat is stored as the string "1" for on, and any other value
                                    // leaves the switch off. setChecked runs before the new
                                    // listener is attached here.
                                    chatSwitch.setChecked(settingsChannel.getChat().equals("1"));
                                    chatSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                            Map<String, String> params = new HashMap<>();
                                            // Sends the new state as "1" or "0" on each toggle,
                                            // without comparing it to the earlier state.
                                            params.put("chat", isChecked?"1":"0");
                                            params.put("channelId", channelId);

                                    
                                            API.request("channel", "general", "update", params);
                                        }
                                    });

                            // The detail scroll view is made visible only here, after a general
                            // reply with a channel section has been applied.
                            rootView.findViewById(R.id.svChannelDetail).setVisibility(View.VISIBLE);}
                        } catch (Exception e) {
                                Log.e("WEB.TV",e.getLocalizedMessage(),e);
                        }
                    break;
                    // Shows one of three layouts and restores the price spinner: selPos is 0 for
                    // free, 1 for a paid channel and 2 for a live event. The listener below maps
                    // the chosen position back to a price type id, so these positions must match
                    // the order of Application's channelPrices.
                    case "earningSettings":
                            try {
                                if (eventSettings.result.getSettingsEarning()!=null) {
                                    final SettingsEarning settingsEarning = eventSettings.result.getSettingsEarning();

                                    int selPos=0;

                                    // Free and not live: both date blocks are hidden and selPos
                                    // stays 0.
                                    if(settingsEarning.isFree()&&!settingsEarning.isLive()) {
                                        rootView.findViewById(R.id.llLivePaymentDate).setVisibility(View.GONE);
                                        rootView.findViewById(R.id.llChannelPaymentDate).setVisibility(View.GONE);
                                    }  else if (!settingsEarning.isFree()&&"channel".equals(settingsEarning.getType().getValue())&&!"live".equals(settingsEarning.getPaymentType().getValue())){

                                            // Paid, of type channel and with a payment type other
                                            // than live: the channel block shows with the price
                                            // and unit count. If the price has a fraction, the int
                                            // cast drops it, so 12.9 shows as 12 ₺.
                                            rootView.findViewById(R.id.llLivePaymentDate).setVisibility(View.GONE);
                                            rootView.findViewById(R.id.llChannelPaymentDate).setVisibility(View.VISIBLE);
                                            ((TextView)rootView.findViewById(R.id.tvPrice)).setText((int)settingsEarning.getPrice()+" ₺");

                                            ((TextView)rootView.findViewById(R.id.tvPaymentTypeNumber)).setText(settingsEarning.getPaymentTypeNumber());


                                            paymentTypeSpinner.setSelection(
                                                    paymentTypeIds.indexOf(settingsEarning.getPaymentType().getValue())
                                                    , false);

                                            // This listener only records the choice in
                                            // selectedPaymentType and sends no request.
                                            paymentTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                @Override
                                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                                    selectedPaymentType = Application.getInstance().paymentTypes.get(position).getPaymentType();

                                                }

                                                @Override
                                                public void onNothingSelected(AdapterView<?> parent) {
                                                }
                                            });


                                            selPos=1;

                                    }  else if (settingsEarning.isLive()) {


                                        // Any other reply with isLive true loads both live dates
                                        // into the shared calendars and texts, then wires their
                                        // pickers. A reply that matches none of the three branches
                                        // changes no visibility and leaves selPos at 0.
                                        TextView eventStartTextView = (TextView) rootView.findViewById(R.id.tvStartDate);
                                        TextView eventEndTextView = (TextView) rootView.findViewById(R.id.tvEndDate);

                                        setCalendarDate(settingsEarning.getLiveStartDate(), startCalendar, eventStartTextView);
                                        setCalendarDate(settingsEarning.getLiveEndDate(), endCalendar, eventEndTextView);

                                        // The pickers are wired after the calendars are loaded, so
                                        // they open at the loaded moments.
                                        setupDateTimePicker(eventStartTextView, startCalendar, startDateListener, startTimeListener);
                                        setupDateTimePicker(eventEndTextView, endCalendar, endDateListener, endTimeListener);

                                        rootView.findViewById(R.id.llLivePaymentDate).setVisibility(View.VISIBLE);
                                        rootView.findViewById(R.id.llChannelPaymentDate).setVisibility(View.GONE);
                                        selPos = 2;
                                    }

                                    // The position is used as it stands, so selPos 2 assumes
                                    // channelPrices has at least three entries.
                                    priceSpinner.setSelection(selPos, false);



                                    // Unlike the spinners in the general section, this listener
                                    // keeps no previous position, so each selection callback it
                                    // receives sends an earningSettings update.
                                    priceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                            @Override
                                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                                                selectedPriceType = Application.getInstance().channelPrices.get(position).getChannelPriceType();

                                                Log.d("WEB.TV", "selectedChannelPrice: " + selectedPriceType);

                                                Map<String, String> params = new HashMap<>();
                                                params.put("channelId", channelId);

                                                // Type "0" sends isDelete "1" and hides both date
                                                // blocks.
                                                switch (selectedPriceType){
                                                    case "0":
                                                        params.put("isDelete", "1");

                                                        rootView.findViewById(R.id.llLivePaymentDate).setVisibility(View.GONE);
                                                        rootView.findViewById(R.id.llChannelPaymentDate).setVisibility(View.GONE);
                                                break;
                                                    // Type "1" shows the channel block and restores
                                                    // price and payment type from the settingsEarning
                                                    // captured when this listener was made, not from any
                                                    // newer reply.
                                                    case "1":
                                                        params.put("isDelete", "0");

                                                        rootView.findViewById(R.id.llLivePaymentDate).setVisibility(View.GONE);
                                                        rootView.findViewById(R.id.llChannelPaymentDate).setVisibility(View.VISIBLE);


                                                        if (settingsEarning.getPaymentType() != null && settingsEarning.getPaymentType().getValue() != null)

                                                            paymentTypeSpinner.setSelection(
                                                                    paymentTypeIds.
                                                                            indexOf(settingsEarning.getPaymentType().getValue()), false);

                                                        ((TextView)rootView.findViewById(R.id.tvPrice)).setText((int)settingsEarning.getPrice()+" ₺");

                                                        // Replaces the payment type listener set in the
                                                        // earnings branch; like that one, it only records
                                                        // selectedPaymentType.
                                                        paymentTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                            @Override
                                                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                                                selectedPaymentType = Application.getInstance().paymentTypes.get(position).getPaymentType();

                                                            }

                                                            @Override
                                                            public void onNothingSelected(AdapterView<?> parent) {
                                                            }
                                                        });

                                                        break;
                                                    // Type "2" also sends paymentType "live". Dates are
                                                    // loaded only when both are present; otherwise the
                                                    // calendars keep what they already hold, whether
                                                    // that is their creation time or the value last
                                                    // loaded or picked.
                                                    case "2":
                                                        params.put("isDelete", "0");
                                                        params.put("paymentType", "live");

                                                        TextView startDateTextView = (TextView) rootView.findViewById(R.id.tvStartDate);
                                                        TextView eventEndTextView = (TextView) rootView.findViewById(R.id.tvEndDate);

                                                        if(settingsEarning.getLiveStartDate()!=null&&settingsEarning.getLiveEndDate()!=null) {
                                                            setCalendarDate(settingsEarning.getLiveStartDate(), startCalendar, startDateTextView);
                                                            setCalendarDate(settingsEarning.getLiveEndDate(), endCalendar, eventEndTextView);
                                                        }
                                                        setupDateTimePicker(startDateTextView, startCalendar, startDateListener, startTimeListener);
                                                        setupDateTimePicker(eventEndTextView, endCalendar, endDateListener, endTimeListener);

                                                        rootView.findViewById(R.id.llLivePaymentDate).setVisibility(View.VISIBLE);
                                                        rootView.findViewById(R.id.llChannelPaymentDate).setVisibility(View.GONE);


                                                    break;
                                                }
                                                // One request is sent per callback, whichever case
                                                // ran; a type id other than "0", "1" and "2" still
                                                // sends channelId alone.
                                                API.request("channel", "earningSettings", "update", params);

                                            }

                                            @Override
                                            public void onNothingSelected(AdapterView<?> parent) {}
                                        });

                                }
                            } catch (Exception e) {
                                Log.e("WEB.TV",e.getLocalizedMessage(),e);
                            }
                    break;
                    // Fills the description and tag rows from the content section. The description
                    // and tags dialogs prefill from eventSettings, not from these rows.
                    case "contentSettings":
                            try {
                                if (eventSettings.result.getSettingsContentInfo()!=null) {
                                    SettingsContentInfo settingsContentInfo=  eventSettings.result.getSettingsContentInfo();
                                    
                                    ((TextView)rootView.findViewById(R.id.tvChannelDescription)).setText(settingsContentInfo.getDescription());

                                    ((TextView)rootView.findViewById(R.id.tvChannelTag)).setText(settingsContentInfo.getTags());


                                }
                            } catch (Exception e) {
                                Log.e("WEB.TV",e.getLocalizedMessage(),e);
                            }
                            break;
                    // Only non-null URLs overwrite the rows, so a missing one keeps whatever text
                    // its row already shows.
                    case "social":
                       try {
                                if (eventSettings.result.getSettingsSocialMediaInfo()!=null){

                                    if(eventSettings.result.getSettingsSocialMediaInfo().getFacebookUrl()!=null){
                                            facebookText.setText(eventSettings.result.getSettingsSocialMediaInfo().getFacebookUrl());
                                    }
                                    if(eventSettings.result.getSettingsSocialMediaInfo().getTwitterUrl()!=null){
                                            twitterText.setText(eventSettings.result.getSettingsSocialMediaInfo().getTwitterUrl());
                                    }
                                    if(eventSettings.result.getSettingsSocialMediaInfo().getInstagramUrl()!=null){
                                            instagramText.setText(eventSettings.result.getSettingsSocialMediaInfo().getInstagramUrl());
                                    }
                                    if(eventSettings.result.getSettingsSocialMediaInfo().getLinkedinUrl()!=null) {
                                            linkedinText.setText(eventSettings.result.getSettingsSocialMediaInfo().getLinkedinUrl());
                                    }
                                    if(eventSettings.result.getSettingsSocialMediaInfo().getWebsiteUrl()!=null){
                                            websiteText.setText(eventSettings.result.getSettingsSocialMediaInfo().getWebsiteUrl());
                                    }

                            }
                       } catch (Exception e) {
                            Log.e("WEB.TV",e.getLocalizedMessage(),e);
                       }
                    break;
                        
                }
                break;
        }
    }

    /**
     * Requests all four sections every time the fragment resumes, so returning to the screen
     * reloads them, and each reply is handled by the branch its value names. onStart runs before
     * onResume, so the fragment is already registered when these requests go out.
     */
    @Override
    public void onResume() {
        super.onResume();

        Map<String, String> params = new HashMap<>();
        params.put("channelId", channelId);

        API.request("channel", "general", "list", params);
        API.request("channel", "earningSettings", "list", params);
        API.request("channel", "contentSettings", "list", params);
        API.request("channel", "social", "list", params);

        Application.getInstance().trackScreen("FragmentSettingsChannel");


    }

    /**
     * The isRegistered check prevents a second registration, which EventBus rejects with an
     * exception.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);

        } catch (Exception e) {
            Log.e("WEB.TV",e.getLocalizedMessage(),e);
        }

    }

    /**
     * After this call, replies that arrive once the screen has stopped are no longer delivered to
     * this fragment.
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

    /**
     * An inner, non-static class, so it reads the fragment's eventSettings, channelId and social
     * text fields at click time rather than at construction.
     */
    public class OnClickChannelSocialAcc implements View.OnClickListener{

        /**
         * Used both as the key into Application's socialUrls for the dialog title and as the
         * parameter name in the social update.
         */
        String urlKey;
        TextView targetText;

        public OnClickChannelSocialAcc(String urlKey, TextView targetText) {
                this.targetText=targetText;
                this.urlKey=urlKey;
        }

        @Override
        public void onClick(View view) {
                
            try {
                String url = "";
                String socialTitle="";
               
                // When urlKey is not among socialUrls' keys, the title stays empty, the input
                // starts empty and targetText keeps the view given to the constructor, but
                // confirming still sends the update under urlKey.
                if (Application.getInstance().socialUrls.keySet().contains(urlKey)) {
                        socialTitle = Application.getInstance().socialUrls.get(urlKey);
                        // Each case points targetText at the field for its network and prefills
                        // from the matching URL of the latest reply; with the pairs built in
                        // onCreateView, this is the view already given.
                        switch (urlKey) {

                                case "fbUrl":
                                targetText=facebookText;
                                if (eventSettings!=null
                                        &&eventSettings.result!=null
                                        &&eventSettings.result.getSettingsSocialMediaInfo()!=null
                                        &&eventSettings.result.getSettingsSocialMediaInfo().getFacebookUrl()!=null)
                                    url= eventSettings.result.getSettingsSocialMediaInfo().getFacebookUrl();
                                break;

                                case "twUrl":
                                targetText=twitterText;
                                if (eventSettings!=null
                                        &&eventSettings.result!=null
                                        &&eventSettings.result.getSettingsSocialMediaInfo()!=null
                                        &&eventSettings.result.getSettingsSocialMediaInfo().getTwitterUrl()!=null)
                                    url= eventSettings.result.getSettingsSocialMediaInfo().getTwitterUrl();

                                break;

                                case "insUrl":
                                targetText=instagramText;
                                if (eventSettings!=null
                                        &&eventSettings.result!=null
                                        &&eventSettings.result.getSettingsSocialMediaInfo()!=null
                                        &&eventSettings.result.getSettingsSocialMediaInfo().getInstagramUrl()!=null)
                                    url= eventSettings.result.getSettingsSocialMediaInfo().getInstagramUrl();

                                break;

                                case "liUrl":
                                targetText=linkedinText;
                                if (eventSettings!=null
                                        &&eventSettings.result!=null
                                        &&eventSettings.result.getSettingsSocialMediaInfo()!=null
                                        &&eventSettings.result.getSettingsSocialMediaInfo().getLinkedinUrl()!=null)
                                    url= eventSettings.result.getSettingsSocialMediaInfo().getLinkedinUrl();

                                break;

                                case "webUrl":
                                targetText=websiteText;
                                if (eventSettings!=null
                                        &&eventSettings.result!=null
                                        &&eventSettings.result.getSettingsSocialMediaInfo()!=null
                                        &&eventSettings.result.getSettingsSocialMediaInfo().getWebsiteUrl()!=null)
                                    url= eventSettings.result.getSettingsSocialMediaInfo().getWebsiteUrl();

                                break;

                        
                        }
                }

                // A new input is made on each click and kept in a field, so the confirm handler
                // reads the text of this dialog.
                socialUrlInput = new EditText(MainActivity.getActivity());
                socialUrlInput.setText(url);


                Util.createAlertDialog(socialUrlInput, socialTitle, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                    // Writes the text to the row first, then sends a social update
                                    // that carries only channelId and this key.
                                    targetText.setText(socialUrlInput.getText().toString());
                                    Map<String, String> params = new HashMap<>();
                                    params.put("channelId", channelId);
                                    params.put(urlKey, socialUrlInput.getText().toString());
                                    API.request("channel", "social", "update", params);
                                    dialogInterface.dismiss();
                                    dialogInterface.cancel();
                            }
                        });

            } catch (Exception e) {
                Log.e("WEB.TV",e.getLocalizedMessage(),e);
            }
        }
    }
  

    

}
