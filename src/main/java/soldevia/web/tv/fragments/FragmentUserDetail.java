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
 * The full user page, with icon tabs: the user's home page and the friendship requests.
 * MainActivity sets selectedTab, user and mode before the view is created; mode is the tab the
 * home page opens on.
 */
public class FragmentUserDetail extends Fragment {

    public int selectedTab = 0;
    public UserInfo user;
    public int mode = 0;
    private boolean friendshipRequestsAsked = false;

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
        tabStrip.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The request list fills only from this request, sent the first time its tab
                // shows.
                if (position == 1 && !friendshipRequestsAsked) {
                    friendshipRequestsAsked = true;
                    API.friendshipRequestList("1", "30");
                }
            }
        });
        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);
        // Tabs the pager does not hold (messages, notifications) leave the home page shown.
        if (selectedTab < adapter.getCount()) {
            viewPager.setCurrentItem(selectedTab);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Application.getInstance().trackScreen("FragmentUserDetail");
    }
}
