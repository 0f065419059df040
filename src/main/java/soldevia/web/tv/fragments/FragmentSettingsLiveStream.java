/*
 * Lets the user choose the live stream quality and whether streams are saved, reading and writing
 * both settings through Application.getSessionManager(). onCreateView restores the saved switch
 * state and the saved quality, then attaches listeners that write each change back immediately.
 * Quality is stored as a string code: "0" for low, "1" for medium and "2" for high.
 */
package soldevia.web.tv.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;

public class FragmentSettingsLiveStream extends Fragment {

    private View rootView;

    private RadioGroup qualityGroup;
    private Switch saveStreamSwitch;

    public FragmentSettingsLiveStream() {
        this.rootView = null;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.fragment_settings_live_stream, viewGroup, false);

        qualityGroup = (RadioGroup) rootView.findViewById(R.id.rgQualityOptions);
        saveStreamSwitch = (Switch) rootView.findViewById(R.id.swSaveLiveStream);
        // The saved state is applied before the listener is attached, so restoring it does not
        // trigger a write back.
        saveStreamSwitch.setChecked(Application.getSessionManager().getLiveStreamSaveStatus());
        saveStreamSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Application.getSessionManager().createLiveStreamSaveStatus(isChecked);
            }
        });

        // A stored value other than "0", "1" or "2" checks no button and leaves the group as the
        // layout defines it.
        switch (Application.getSessionManager().getLiveStreamQualityData()) {
            case "0":
                qualityGroup.check(R.id.radioQualityLow);
                break;
            case "1":
                qualityGroup.check(R.id.radioQualityMedium);
                break;
            case "2":
                qualityGroup.check(R.id.radioQualityHigh);
                break;
            default:
                break;
        }

        // This listener is attached after the initial check for the same reason as the switch
        // listener. For example, picking the medium button stores "1", which the switch above maps
        // back to radioQualityMedium the next time the view is created.
        qualityGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {
                    case R.id.radioQualityLow:
                        Application.getSessionManager().createLiveStreamQualityData("0");
                        break;
                    case R.id.radioQualityMedium:
                        Application.getSessionManager().createLiveStreamQualityData("1");
                        break;
                    case R.id.radioQualityHigh:
                        Application.getSessionManager().createLiveStreamQualityData("2");
                        break;
                    default:
                        break;
                }
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Screen tracking runs on every resume, not only the first time the screen is shown.
        Application.getInstance().trackScreen("FragmentSettingsLiveStream");
    }

}
