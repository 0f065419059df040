package soldevia.web.tv.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;
import soldevia.web.tv.adapter.AdapterUserDetailCollectionPager;
import soldevia.web.tv.events.EventNavigationBarTitle;
import soldevia.web.tv.model.UserInfo;
import soldevia.web.tv.services.API;

/**
 * A user's home page: their channels, friends, followed channels and playlists as titled tabs,
 * opened on tabIndex, with the user's name as the screen title.
 */
public class FragmentUserDetailHomePage extends Fragment {

    public UserInfo user;
    private int tabIndex = 0;

    /**
     * userId and the user's full name travel in the arguments; user and tabIndex are set on the fields.
     */
    public static FragmentUserDetailHomePage newInstance(String userId, UserInfo user, int tabIndex) {
        FragmentUserDetailHomePage fragment = new FragmentUserDetailHomePage();
        fragment.user = user;
        fragment.tabIndex = tabIndex;
        Bundle args = new Bundle();
        args.putString("userId", userId);
        args.putString("userFullName", user.getUserFullName());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.pager_sliding_tab_strip, container, false);
        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.vpContainer);
        AdapterUserDetailCollectionPager adapter = new AdapterUserDetailCollectionPager(getChildFragmentManager(), getContext(), getArguments().getString("userId"), user);
        viewPager.setAdapter(adapter);
        // Every tab stays alive, so switching tabs does not ask the server again.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.pstsTabs);
        tabStrip.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            private boolean playlistsAsked = false;

            @Override
            public void onPageSelected(int position) {
                // The list tabs ask for their own pages; the playlist tab fills from this request,
                // sent the first time it shows.
                if (position == 3 && !playlistsAsked) {
                    playlistsAsked = true;
                    HashMap<String, String> data = new HashMap<>();
                    data.put("userId", getArguments().getString("userId"));
                    API.getPlaylists(data, "0", "30");
                }
            }
        });
        tabStrip.setViewPager(viewPager);
        viewPager.setCurrentItem(tabIndex);
        EventBus.getDefault().post(new EventNavigationBarTitle(false, getArguments().getString("userFullName")));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Application.getInstance().trackScreen("FragmentUserDetailHomePage");
    }
}
