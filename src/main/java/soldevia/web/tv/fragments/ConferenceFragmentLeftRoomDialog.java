/*
 * Shows a one-button, no-title dialog whose only job is to post the leave event. It neither
 * dismisses itself nor leaves the room on its own; it stays open until the receiver of that event
 * acts on it.
 */
package soldevia.web.tv.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import org.greenrobot.eventbus.EventBus;

import soldevia.web.tv.R;
import soldevia.web.tv.events.ConferenceEventLeftTheConference;

/**
 * Shown by ConferenceActivity when the room refuses the user (error 1015). Its one button posts
 * ConferenceEventLeftTheConference, on which the activity dismisses it and leaves the conference.
 */
public class ConferenceFragmentLeftRoomDialog extends DialogFragment {
    private Button leaveRoomButton = null;

    private View rootView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.conference_fragment_left_room_dialog, container, false);
        // Removes the title bar; this must run before the dialog sets its content.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        leaveRoomButton = (Button) rootView.findViewById(R.id.btnLeaveRoom);

        leaveRoomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries no data, not even a dialog name, because the receiver knows
                // which dialog to close.
                EventBus.getDefault().post(new ConferenceEventLeftTheConference());
            }
        });

        return rootView;
    }
}
