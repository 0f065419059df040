/*
 * Builds the top-level settings menu, where each row opens a detail screen through
 * MainActivity.replaceFragment. The six navigation rows go through the SettingsInterface methods.
 * The logout row is made visible and handled by a LogoutApp listener. Each time the view is
 * created it posts an EventNavigationBarTitle so the navigation bar shows the settings title.
 */
package soldevia.web.tv.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;

import soldevia.web.tv.MainActivity;
import soldevia.web.tv.R;
import soldevia.web.tv.events.EventNavigationBarTitle;
import soldevia.web.tv.listeners.SettingsInterface;
import soldevia.web.tv.utils.LogoutApp;

public class FragmentSettings extends Fragment implements SettingsInterface {

    private View rootView = null;

    public FragmentSettings() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_settings_list, container, false);

        // Each row calls the matching SettingsInterface method instead of replacing the fragment
        // inline, so anything holding this fragment as a SettingsInterface triggers the same
        // navigation.
        rootView.findViewById(R.id.llAccount).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShowSettingsAccount();
            }
        });
        rootView.findViewById(R.id.llProfile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShowSettingsProfile();
            }
        });
        rootView.findViewById(R.id.llPersonal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShowSettingsPersonal();
            }
        });
        rootView.findViewById(R.id.llContact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShowSettingsContact();
            }
        });
        rootView.findViewById(R.id.llNotifications).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShowSettingsNotification();
            }
        });
        rootView.findViewById(R.id.llLiveStreamSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShowSettingsLiveStream();
            }
        });

        // The logout row is forced visible here whatever its layout default is; LogoutApp handles
        // the click itself.
        rootView.findViewById(R.id.llAccountLogout).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.llAccountLogout).setOnClickListener(new LogoutApp());
        // Posted on every view creation, so the title is set again whenever this menu is rebuilt.
        EventBus.getDefault().post(new EventNavigationBarTitle(false, getString(R.string.str_frg_settings)));
        return rootView;
    }

    @Override
    public void onShowSettingsAccount() {
        // Each navigation creates a new detail fragment, so no state carries over between visits.
        MainActivity.replaceFragment(new FragmentSettingsAccount());
    }

    @Override
    public void onShowSettingsContact() {
        MainActivity.replaceFragment(new FragmentSettingsContact());
    }

    @Override
    public void onShowSettingsLiveStream() {
        MainActivity.replaceFragment(new FragmentSettingsLiveStream());
    }

    @Override
    public void onShowSettingsNotification() {
        MainActivity.replaceFragment(new FragmentSettingsNotification());
    }

    @Override
    public void onShowSettingsPersonal() {
        MainActivity.replaceFragment(new FragmentSettingsPersonal());
    }

    @Override
    public void onShowSettingsProfile() {
        MainActivity.replaceFragment(new FragmentSettingsProfile());
    }

}
