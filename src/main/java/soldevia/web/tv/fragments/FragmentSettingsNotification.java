/*
 * Shows a single switch that turns notifications on or off, backed by the session manager's
 * notification flag. onCreateView sets the switch's checked state and label from the saved flag
 * before attaching the listener, and the listener keeps the label in step with the state and saves
 * each change.
 */
package soldevia.web.tv.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;

public class FragmentSettingsNotification extends Fragment {
    private View rootView;

    public FragmentSettingsNotification() {
        this.rootView = null;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.fragment_settings_notification_detail, viewGroup, false);

        final Switch notificationSwitch = (Switch) rootView.findViewById(R.id.swWhenReceivedNotification);
        // The label is set by hand to the switch's on or off text so the shown text matches the
        // state; the listener repeats this for later changes.
        if (Application.getSessionManager().isNotificationEnabled()) {
            notificationSwitch.setText(notificationSwitch.getTextOn());
            notificationSwitch.setChecked(true);
        } else {
            notificationSwitch.setText(notificationSwitch.getTextOff());
            notificationSwitch.setChecked(false);
        }
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    notificationSwitch.setText(notificationSwitch.getTextOn());
                }
                if (!isChecked) {
                    notificationSwitch.setText(notificationSwitch.getTextOff());
                }
                // The flag is saved on every toggle, for true and for false alike.
                Application.getSessionManager().createNotification(isChecked);
            }
        });
        return rootView;
    }

}
