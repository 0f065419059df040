package soldevia.web.tv.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import org.greenrobot.eventbus.EventBus;

import soldevia.web.tv.R;
import soldevia.web.tv.events.ConferenceEventBroadcastType;

/**
 * Asks which kind of broadcast to start. The first item posts ConferenceEventBroadcastType(1), a
 * conference; the second posts 2, a live broadcast. MainActivity dismisses the dialog when the
 * event arrives.
 */
public class ConferenceFragmentBroadcastTypeDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.str_broadcast_type_title)
                .setItems(R.array.str_broadcast_type_array, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventBus.getDefault().post(new ConferenceEventBroadcastType(which + 1));
                    }
                })
                .setNegativeButton(R.string.str_cancel, null)
                .create();
    }
}
