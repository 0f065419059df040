package soldevia.web.tv.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.greenrobot.eventbus.EventBus;

import soldevia.web.tv.R;
import soldevia.web.tv.events.EventCloseAdDialog;

/**
 * The ad a live stream shows every ten minutes: one 300x250 ad and a close button. However it is
 * closed, EventCloseAdDialog starts the next ten-minute wait.
 */
public class FragmentAdDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AdView adView = new AdView(getActivity());
        adView.setAdSize(new AdSize(300, 250));
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView.loadAd(new AdRequest.Builder().build());
        return new AlertDialog.Builder(getActivity())
                .setView(adView)
                .setPositiveButton(R.string.str_close, null)
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        EventBus.getDefault().post(new EventCloseAdDialog());
    }
}
