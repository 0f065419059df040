/*
 * Hosts a tabbed pager for one channel. The channel id travels in the argument bundle built by
 * newInstance and is read in onCreate. onCreateView builds AdapterChannelDetailCollectionPager
 * from that id and the public channel and pageLimit fields, so those fields take effect only if
 * set before the view is built. A listener on the tab strip marks each tab when it is first
 * selected, and for position 1 calls API.friendshipRequestList once. Every tab page is kept alive
 * off-screen, and a title event is posted on EventBus each time the view is created.
 */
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
import soldevia.web.tv.adapter.AdapterChannelDetailCollectionPager;
import soldevia.web.tv.events.EventNavigationBarTitle;
import soldevia.web.tv.model.ChannelItem;
import soldevia.web.tv.services.API;

public class FragmentChannelDetail extends Fragment {
    private View rootView = null;
    private PagerSlidingTabStrip tabStrip = null;
    private ViewPager viewPager = null;


    String channelId;

    public int selectedTab = 0;
    public ChannelItem channel;
    public int pageLimit = 0;

    public FragmentChannelDetail() {
    }

    /**
     * Puts the id into the arguments bundle instead of a field; the framework keeps arguments when
     * it re-creates the fragment, and onCreate reads them back.
     */
    public static FragmentChannelDetail newInstance(String channelId) {
        FragmentChannelDetail fragmentChannelDetail = new FragmentChannelDetail();
        Bundle bundle = new Bundle();
        bundle.putString("channelId", channelId);
        fragmentChannelDetail.setArguments(bundle);
        return fragmentChannelDetail;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Precondition: the fragment was built through newInstance; with the bare constructor
        // getArguments() returns null and this line throws.
        this.channelId = getArguments().getString("channelId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_channel_detail, container, false);

        this.viewPager = (ViewPager) this.rootView.findViewById(R.id.vpContainer);
        this.tabStrip = (PagerSlidingTabStrip) this.rootView.findViewById(R.id.pstsTabs);
        final AdapterChannelDetailCollectionPager adapterChannelDetailCollectionPager = new AdapterChannelDetailCollectionPager(getChildFragmentManager(), getContext(), this.channelId, this.channel, this.pageLimit);
        // remembers per tab whether it has not been selected yet
        final HashMap hashMap = new HashMap();
        // Fills the keys 0 to tabIcons.length - 1, all with true.
        for (int i = 0; i < adapterChannelDetailCollectionPager.tabIcons.length; i++) {
            hashMap.put(i, true);
        }
        this.tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // Unboxing needs an entry for the position, which holds as long as the pager's
                // page count does not exceed tabIcons.length.
                if (((Boolean) hashMap.get(Integer.valueOf(position))).booleanValue()) {
                    new StringBuilder("onPageSelected: Selected page position: ").append(position).append(" firstAnimate:").append(hashMap.get(Integer.valueOf(position)));
                    // Cleared before the switch, so the work runs only on the first selection:
                    // selecting tab 1, then 0, then 1 again calls friendshipRequestList once.
                    hashMap.put(Integer.valueOf(position), false);
                    switch (position) {
                        case 1:
                            API.friendshipRequestList("1", "30");
                            return;
                        default:
                            return;
                    }
                }
            }
        });
        this.viewPager.setAdapter(adapterChannelDetailCollectionPager);
        // A limit equal to the tab count keeps every page alive once it is created, so switching
        // tabs does not rebuild them, and the first-selection map stays meaningful.
        this.viewPager.setOffscreenPageLimit(adapterChannelDetailCollectionPager.tabIcons.length);
        this.tabStrip.setViewPager(this.viewPager);
        // The true flag and empty title differ from the category screen's post of false and a
        // title string.
        EventBus.getDefault().post(new EventNavigationBarTitle(true, ""));
        return this.rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        Application.getInstance().trackScreen("FragmentChannelDetail");
    }


}
