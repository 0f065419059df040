package soldevia.web.tv.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

import org.greenrobot.eventbus.EventBus;

import soldevia.web.tv.R;
import soldevia.web.tv.events.ConferenceEventCloseDialog;
import soldevia.web.tv.events.ConferenceEventStart;

/**
 * Shown when the conference screen opens. The call button posts ConferenceEventStart, on which
 * ConferenceActivity places the call and dismisses this dialog; the close button only asks it to
 * dismiss the dialog.
 */
public class ConferenceFragmentStartInfoDialog extends DialogFragment {
    private Button startButton = null;
    private ImageButton closeDialogButton = null;

    private View rootView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.conference_fragment_start_info_dialog, container, false);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        startButton = (Button) rootView.findViewById(R.id.btnStartConference);
        closeDialogButton = (ImageButton) rootView.findViewById(R.id.ibtnCloseDialog);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ConferenceEventStart());
            }
        });
        closeDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ConferenceActivity closes the dialog named by the class's simple name.
                EventBus.getDefault().post(new ConferenceEventCloseDialog(ConferenceFragmentStartInfoDialog.this.getClass().getSimpleName()));
            }
        });

        return rootView;
    }
}
