/*
 * Hosts a swipeable set of livestream pages under a tab strip. The pager gets its pages from
 * AdapterLivestreamsCollectionPager, the strip is bound to the pager so it draws one tab per page,
 * and the pager opens on its second page.
 */
package soldevia.web.tv.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;

import soldevia.web.tv.R;
import soldevia.web.tv.adapter.AdapterLivestreamsCollectionPager;

public class FragmentLivestreamsMain extends Fragment {

    private View rootView = null;
    private PagerSlidingTabStrip tabStrip = null;
    private ViewPager viewPager = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.pager_sliding_tab_strip, container, false);
        viewPager = rootView.findViewById(R.id.vpContainer);
        tabStrip = rootView.findViewById(R.id.pstsTabs);

        // Tabs stretch to share the strip's full width instead of keeping their natural widths.
        tabStrip.setShouldExpand(true);

        // Pages are attached to this fragment's child manager, not the activity's fragment
        // manager.
        AdapterLivestreamsCollectionPager adapterLivestreamsCollectionPager = new AdapterLivestreamsCollectionPager(getChildFragmentManager(), getContext());

        viewPager.setAdapter(adapterLivestreamsCollectionPager);

        // Binding reads the pager's adapter to build the tabs, so it must come after setAdapter
        // above.
        tabStrip.setViewPager(viewPager);
        // The strip takes over the pager's own page listener, so page callbacks are handed to the
        // strip; all three callbacks are empty here.
        tabStrip.setOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset,
                                               int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });

        // Index 1 is the second page; ViewPager clamps the index if the adapter has fewer pages.
        viewPager.setCurrentItem(1);
        return rootView;
    }

}
