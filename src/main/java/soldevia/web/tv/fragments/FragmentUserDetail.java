package soldevia.web.tv.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;
import soldevia.web.tv.adapter.AdapterUserHomePageCollectionPager;
import soldevia.web.tv.model.UserInfo;
import soldevia.web.tv.services.API;

/**
 * The own user page, with icon tabs: the home page, friendship requests, notifications, messages
 * and statistics. MainActivity sets selectedTab, user and mode before the view is created; mode
 * is the tab the home page opens on.
 */
public class FragmentUserDetail extends Fragment {

    public int selectedTab = 0;
    public UserInfo user;
    public int mode = 0;

    /**
     * Passes userId through the arguments Bundle, so it is kept when the framework recreates the
     * fragment.
     */
    public static FragmentUserDetail newInstance(String userId) {
        FragmentUserDetail fragment = new FragmentUserDetail();
        Bundle args = new Bundle();
        args.putString("userId", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.pager_sliding_tab_strip, container, false);
        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.vpContainer);
        PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.pstsTabs);
        AdapterUserHomePageCollectionPager adapter = new AdapterUserHomePageCollectionPager(getChildFragmentManager(), getContext(), getArguments().getString("userId"), user, mode);
        final boolean[] asked = new boolean[adapter.getCount()];
        tabStrip.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The lists fill only from these requests, each sent the first time its tab
                // shows in this view.
                if (position > 0 && !asked[position]) {
                    asked[position] = true;
                    switch (position) {
                        case 1:
                            API.friendshipRequestList("1", "30");
                            break;
                        case 2:
                            API.notificationList();
                            break;
                        case 3:
                            API.messageList();
                            break;
                        case 4:
                            API.statisticList();
                            break;
                    }
                }
            }
        });
        viewPager.setAdapter(adapter);
        // Every tab stays alive, so a list asked for once keeps its rows.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        tabStrip.setViewPager(viewPager);
        viewPager.setCurrentItem(selectedTab);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Application.getInstance().trackScreen("FragmentUserDetail");
    }
}
