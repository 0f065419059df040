package soldevia.web.tv.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;

import org.greenrobot.eventbus.EventBus;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;
import soldevia.web.tv.adapter.AdapterUserHistoryDetailCollectionPager;
import soldevia.web.tv.events.EventNavigationBarTitle;

/**
 * The signed-in user's history: watched, liked, commented and searched, one tab each. Each tab
 * loads its own list.
 */
public class FragmentUserHistoryDetailHomePage extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.pager_sliding_tab_strip, container, false);
        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.vpContainer);
        viewPager.setAdapter(new AdapterUserHistoryDetailCollectionPager(getChildFragmentManager(), getContext()));
        ((PagerSlidingTabStrip) rootView.findViewById(R.id.pstsTabs)).setViewPager(viewPager);
        EventBus.getDefault().post(new EventNavigationBarTitle(false, getString(R.string.str_history_title)));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Application.getInstance().trackScreen("FragmentUserHistoryDetailHomePage");
    }
}
