/*
 * Shows the signed-in user's history as a tab pager and sets the screen title. The first request
 * for each tab except tab 0 is sent when that tab is first selected. On selection, the listener
 * looks for the child FragmentUserHistoryListByType whose position matches the selected tab, and
 * asks API.getHistoryUsages for that tab's behaviour type. The shownTabs set, which lives on the
 * fragment instance and not on the view, makes sure each tab is asked at most once.
 */
package soldevia.web.tv.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;
import soldevia.web.tv.adapter.AdapterUserHistoryDetailCollectionPager;
import soldevia.web.tv.events.EventNavigationBarTitle;
import soldevia.web.tv.services.API;

/**
 * The signed-in user's history: watched, liked, commented and searched, one tab each.
 */
public class FragmentUserHistoryDetailHomePage extends Fragment {

    /**
     * Tab 0 is marked from the start because the watch tab asks for its own first page. Set.add
     * returns false for a position already present, and that is what stops repeat requests.
     */
    private final Set<Integer> shownTabs = new HashSet<>(Collections.singleton(0));

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.pager_sliding_tab_strip, container, false);
        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.vpContainer);
        viewPager.setAdapter(new AdapterUserHistoryDetailCollectionPager(getChildFragmentManager(), getContext()));
        // The listener is added to the ViewPager itself, not to the tab strip, so it hears
        // selections made by swiping as well as by tapping a tab.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The watch tab asks for its first page itself; the others ask when first shown.
                for (Fragment tab : getChildFragmentManager().getFragments()) {
                    // The child fragment's position is compared with the selected page, and
                    // shownTabs.add runs only after the type and position checks pass. If the
                    // tab's fragment does not exist yet, the position is therefore not marked, and
                    // the next selection tries again.
                    if (tab instanceof FragmentUserHistoryListByType && ((FragmentUserHistoryListByType) tab).position == position && shownTabs.add(position)) {
                        // Asks for page "0" with "10" rows, using the behaviour type held by the
                        // tab fragment.
                        API.getHistoryUsages(((FragmentUserHistoryListByType) tab).behaviourType, "0", "10");
                    }
                }
            }
        });
        ((PagerSlidingTabStrip) rootView.findViewById(R.id.pstsTabs)).setViewPager(viewPager);
        // Sent on each view creation. false is passed as the event's first argument.
        EventBus.getDefault().post(new EventNavigationBarTitle(false, getString(R.string.str_history_title)));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Application.getInstance().trackScreen("FragmentUserHistoryDetailHomePage");
    }
}
