/*
 * Supplies two pages to a ViewPager whose tab strip shows icons instead of titles. Page 0 is a
 * channel home page built from the channel id, ChannelItem and tab index given to the constructor,
 * and page 1 is a friendship request list. The page count comes from tabIcons, so that array and
 * the switch in getItem must stay in step.
 */
package soldevia.web.tv.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.astuetz.PagerSlidingTabStrip;

import soldevia.web.tv.R;
import soldevia.web.tv.fragments.FragmentChannelDetailHomePage;
import soldevia.web.tv.fragments.FragmentFriendshipRequestList;
import soldevia.web.tv.model.ChannelItem;

public class AdapterChannelDetailCollectionPager extends FragmentPagerAdapter implements PagerSlidingTabStrip.IconTabProvider {

    /**
     * One icon per page; its length is the page count and a position indexes it directly.
     */
    public int[] tabIcons = {
            R.drawable.ic_home_active,
            R.drawable.ic_user_active
    };

    /**
     * Only forwarded to the home page fragment, together with the channel id and item.
     */
    private int channelTab;
    private Context context = null;
    private String channelId = "";
    private ChannelItem channel;

    public AdapterChannelDetailCollectionPager(FragmentManager fm, Context context, String channelId,ChannelItem chItem,int channelTab) {
        super(fm);
        this.context = context;
        this.channelId = channelId;
        this.channel = chItem;
        this.channelTab = channelTab;
    }

    @Override
    public final Fragment getItem(int position) {
        Fragment fragment;
        // FragmentPagerAdapter calls getItem only when the FragmentManager has no fragment for
        // that position yet, so each page is normally built once and then reused.
        switch (position) {
            case 0:
                fragment = FragmentChannelDetailHomePage.newInstance(channelId,channel,channelTab);
                break;
            case 1:
                fragment = new FragmentFriendshipRequestList();
                break;
            // Positions past 1 fall back to the home page, though with two icons getCount never
            // yields them.
            default:
                fragment = FragmentChannelDetailHomePage.newInstance(channelId,channel,channelTab);
                break;
        }
        return fragment;
    }

    @Override
    public final int getCount() {
        return tabIcons.length;
    }

    @Override
    public final int getPageIconResId(final int position) {
        // Position 0 gives ic_home_active and position 1 gives ic_user_active; any other index
        // throws.
        return tabIcons[position];
    }
}
