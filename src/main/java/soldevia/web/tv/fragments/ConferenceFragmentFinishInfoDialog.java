package soldevia.web.tv.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import org.greenrobot.eventbus.EventBus;

import soldevia.web.tv.R;
import soldevia.web.tv.events.ConferenceEventCloseDialog;

/**
 * Tells the user that the conference has ended. OK posts this class's simple name in a
 * ConferenceEventCloseDialog, which MainActivity uses to close it.
 */
public class ConferenceFragmentFinishInfoDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.str_conference_finished)
                .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventBus.getDefault().post(new ConferenceEventCloseDialog(ConferenceFragmentFinishInfoDialog.this.getClass().getSimpleName()));
                    }
                })
                .create();
    }
}
