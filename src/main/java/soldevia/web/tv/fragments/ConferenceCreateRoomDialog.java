/*
 * Full-screen dialog where a visitor either checks a conference room by name or goes to a channel
 * by name. Tapping an underlined prompt switches between the two forms. Button taps call static
 * API methods or post EventBus events, and the fragment reacts to room-status, who-am-I and
 * guest-access-key events only while it is registered, between onStart and onStop. A who-am-I
 * event stores the visitor and requests a guest key. When the key arrives, the fragment either
 * forwards the key with the visitor's name and id, or, if no visitor is stored, posts a login
 * request for the typed room.
 */
package soldevia.web.tv.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;
import soldevia.web.tv.events.ConferenceEventCloseDialog;
import soldevia.web.tv.events.ConferenceEventGuestAccessKey;
import soldevia.web.tv.events.ConferenceEventRoomStatus;
import soldevia.web.tv.events.ConferenceEventShowForGuest;
import soldevia.web.tv.events.ConferenceEventWhoAmI;
import soldevia.web.tv.events.EventShowConferenceLogin;
import soldevia.web.tv.model.ConferenceVisitor;
import soldevia.web.tv.services.API;
import soldevia.web.tv.utils.PrefixedEditText;

public class ConferenceCreateRoomDialog extends DialogFragment {

    private LinearLayout createRoomLayout = null;
    private LinearLayout gotoChannelLayout = null;
    private LinearLayout warningLayout = null;

    private Button joinAnywayButton = null;

    private PrefixedEditText channelNameEdit = null;
    private PrefixedEditText roomNameEdit = null;

    private ImageButton createRoomButton = null;
    private ImageButton gotoChannelButton = null;
    private ImageButton closeDialogButton = null;

    private TextView gotoChannelText = null;
    private TextView createRoomText = null;

    /**
     * Set only by onWhoAmI. While it is still null, onGuestAccessKey falls back to the login
     * request instead of the guest view.
     */
    private ConferenceVisitor visitor = null;

    private View rootView = null;
    /**
     * Holds the last value computed by getRoomName. The value is recomputed on every call, so
     * reading the field directly can give a stale name.
     */
    private String roomName = "";

    /**
     * Builds the displayed prefix from the host text and the localized room segment, then removes
     * it from the edit text to leave the bare room name. For example, if the prefix is host/room/
     * and the text is host/room/demo, the result is demo. String.replace removes every occurrence
     * of the prefix, not only the leading one. The method needs an attached activity, because it
     * reads resources through getActivity.
     */
    public final String getRoomName(){
        roomName = roomNameEdit.getText().toString().replace("web.tv/"+getActivity().getResources().getString(R.string.str_room)+"/","");
        return roomName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.conference_fragment_create_room_dialog, container, false);
        // The no-title feature must be requested before the dialog window gets its content, which
        // is why this call is made in onCreateView and not later.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        createRoomLayout = (LinearLayout) rootView.findViewById(R.id.llCreateRoom);
        gotoChannelLayout = (LinearLayout) rootView.findViewById(R.id.llGotoChannel);
        warningLayout = (LinearLayout) rootView.findViewById(R.id.llWarning);
        joinAnywayButton = (Button) rootView.findViewById(R.id.btnJoinAnyway);
        channelNameEdit = (PrefixedEditText) rootView.findViewById(R.id.etChannelName);
        roomNameEdit = (PrefixedEditText) rootView.findViewById(R.id.etRoomName);
        gotoChannelText = (TextView) rootView.findViewById(R.id.tvGotoChannel);
        createRoomText = (TextView) rootView.findViewById(R.id.tvCreateRoom);
        createRoomButton = (ImageButton) rootView.findViewById(R.id.ibtnCreateRoom);
        gotoChannelButton = (ImageButton) rootView.findViewById(R.id.ibtnGotoChannel);
        closeDialogButton = (ImageButton) rootView.findViewById(R.id.ibtnCloseDialog);

        // Html.fromHtml underlines the second string of each prompt, which marks it as the
        // tappable text that switches forms.
        gotoChannelText.setText(Html.fromHtml(getActivity().getResources().getString(R.string.str_do_you_know_the_channel)+" <u>" + getActivity().getResources().getString(R.string.str_enter_existing_channel) + "</u>"));
        createRoomText.setText(Html.fromHtml(getActivity().getResources().getString(R.string.str_want_interactive_broadcast)+" <u>" + getActivity().getResources().getString(R.string.str_create_a_new_room) + "</u>"));
        // This prefix must match the one built in getRoomName, or the stripped room name keeps
        // stray characters.
        roomNameEdit.setPrefix("web.tv/"+getActivity().getResources().getString(R.string.str_room)+"/", 0);
        roomNameEdit.setGravity(Gravity.LEFT);
        // This suffix must match the text that the go-to-channel click handler removes before
        // calling the API.
        channelNameEdit.setPrefix(".web.tv", 1);
        new StringBuilder("etChannelName").append(channelNameEdit.getText().toString());
        channelNameEdit.setGravity(Gravity.RIGHT);
        createRoomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text is ignored. Otherwise the bare room name goes to API.checkRoom, and
                // onRoomStatus reacts to room-status events.
                if(!TextUtils.isEmpty(roomNameEdit.getText().toString())){
                    new StringBuilder("ibtnCreateRoom: ").append(getRoomName());
                    API.checkRoom(getRoomName());
                }
            }
        });
        gotoChannelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text is ignored. Otherwise the channel suffix is removed and only the bare
                // channel name goes to API.gotoChannel.
                if(!TextUtils.isEmpty(channelNameEdit.getText().toString())){
                    API.gotoChannel(channelNameEdit.getText().toString().replace(".web.tv",""));
                }
            }
        });
        closeDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog does not close itself here. It posts a close request tagged with this
                // class's simple name, so the receiver can tell which dialog to close.
                EventBus.getDefault().post(new ConferenceEventCloseDialog(ConferenceCreateRoomDialog.this.getClass().getSimpleName()));
            }
        });
        gotoChannelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two prompts toggle the layouts so that only one of the room form and the
                // channel form is visible at a time.
                gotoChannelLayout.setVisibility(View.VISIBLE);
                createRoomLayout.setVisibility(View.GONE);
            }
        });
        createRoomText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createRoomLayout.setVisibility(View.VISIBLE);
                gotoChannelLayout.setVisibility(View.GONE);
            }
        });
        joinAnywayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the existing-room warning and asks for the conference login with the
                // current bare room name.
                EventBus.getDefault().post(new EventShowConferenceLogin(getRoomName()));
            }
        });

        return rootView;
    }

    /**
     * A null event is ignored. With a stored visitor whose full name is non-empty, the key, name
     * and id are posted for the guest view. With a stored visitor whose name is empty, nothing is
     * posted. With no visitor, a login request for the typed room is posted instead.
     */
    @Subscribe
    public void onGuestAccessKey(ConferenceEventGuestAccessKey event) {
        if(event != null){
            new StringBuilder("ConferenceEventGuestConferenceKey :").append(event.guestAccessKey);
            if(visitor != null){
                if(!TextUtils.isEmpty(visitor.getFullName())){
                    EventBus.getDefault().post(new ConferenceEventShowForGuest(event.guestAccessKey,visitor.getFullName(),visitor.getId()));
                }
            }else{
                EventBus.getDefault().post(new EventShowConferenceLogin(getRoomName()));
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Window size and background are set in onResume, once the dialog window is showing.
        // MATCH_PARENT on both axes with a transparent background lets the layout cover the screen
        // with nothing drawn around it.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT
                , WindowManager.LayoutParams.MATCH_PARENT);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Records a screen view under a fixed name each time the dialog resumes, not only when it
        // is first shown.
        Application.getInstance().trackScreen("ConferenceCreateRoomDialog");
    }

    @Subscribe
    public void onRoomStatus(ConferenceEventRoomStatus event) {
        // A null event is ignored. Otherwise the visibility of the warning row follows the open
        // flag.
        if(event != null){
            new StringBuilder("ConferenceEventRoomStatus :").append(event.open);
            // The warning is shown when the room exists and is hidden again here when exists
            // is false.
            if(event.open){
                warningLayout.setVisibility(View.VISIBLE);
            }else{
                warningLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is guarded by isRegistered because EventBus throws if the same subscriber
        // registers twice. Any exception is logged rather than crashing the dialog.
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception ex) {
            Log.e("WEB.TV", ex.getLocalizedMessage(), ex);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Once unregistered, the fragment receives no events posted while it is stopped. A
            // failure to unregister is only logged.
            EventBus.getDefault().unregister(this);
        } catch (Exception ex) {
            Log.e("WEB.TV", ex.getLocalizedMessage(), ex);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Subscribe
    public void onWhoAmI(ConferenceEventWhoAmI event) {
        // The visitor must be stored before the key request, because onGuestAccessKey reads the
        // stored visitor to choose between the guest view and the login.
        if(event != null){
            new StringBuilder("ConferenceEventWhoAmI :").append(event.visitor.getFullName());
            visitor = event.visitor;
            API.getGuestAccessKey(visitor.getFullName());
        }
    }
}
