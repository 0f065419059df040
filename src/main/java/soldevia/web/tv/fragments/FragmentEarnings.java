/*
 * Shows an earnings menu with two tappable rows, and posts a navigation bar title event using the
 * settings string when its view is made. The settings row calls onShowEarningInfo, which swaps in
 * FragmentEarningInfo through MainActivity.replaceFragment. The list row calls onShowEarningList.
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
import soldevia.web.tv.listeners.EarningsInterface;

public class FragmentEarnings extends Fragment implements EarningsInterface {

    private View rootView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_earnings, container, false);

        rootView.findViewById(R.id.llEarningSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onShowEarningInfo();
            }
        });

        rootView.findViewById(R.id.llEarningList).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onShowEarningList();
            }
        });

        // Posted each time the view is created, so the navigation bar shows this screen's title
        // whenever it is rebuilt.
        EventBus.getDefault().post(new EventNavigationBarTitle(false, getString(R.string.str_frg_settings)));

        return rootView;
    }

    @Override
    public void onShowEarningInfo(){
        // The static replaceFragment call means no reference to the hosting activity is needed
        // here.
        MainActivity.replaceFragment(new FragmentEarningInfo());
    };

    @Override
    public void onShowEarningList(){

    };
}
