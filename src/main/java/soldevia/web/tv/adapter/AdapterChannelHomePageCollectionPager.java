/*
 * Feeds a three-tab ViewPager for a channel's home page. Tabs 0 and 1 are
 * FragmentChannelPageListByType lists for the same channel id with types 0 and 1, and tab 2 is the
 * channel's member list. The titles come from a string array resource, and its length alone sets
 * the page count, so it needs exactly three entries to match the switch.
 */
package soldevia.web.tv.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;
import soldevia.web.tv.fragments.FragmentChannelPageListByType;
import soldevia.web.tv.fragments.FragmentMembers;

/**
 * Adapter for Channel Home Page View Pager
 */
public class AdapterChannelHomePageCollectionPager extends FragmentPagerAdapter {

    /**
     * Read from resources when the adapter is constructed, so Application.getInstance() must
     * already return the running application.
     */
    public String[] tabTitles = Application.getInstance().getApplicationContext().getResources().getStringArray(R.array.str_channel_home_page_pager_tabs_array);
    private Context context = null;
    private String channelId = "";

    public AdapterChannelHomePageCollectionPager(FragmentManager fragmentManager, Context cntx,String id) {
        super(fragmentManager);
        context = cntx;
        channelId = id;
    }

    @Override
    public final Fragment getItem(int position) {

        Fragment fragment;
        switch (position) {
            case 0:
                fragment = FragmentChannelPageListByType.newInstance(channelId,0);
                break;
            case 1:
                fragment = FragmentChannelPageListByType.newInstance(channelId,1);
                break;
            case 2:
                fragment = FragmentMembers.newInstance(channelId);
                break;
            // Any other position gets a type 1 list, the same as tab 1.
            default:
                fragment = FragmentChannelPageListByType.newInstance(channelId,1);
                break;
        }
        return fragment;
    }

    @Override
    public final int getCount() {
        return tabTitles.length;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        // Titles are taken by index, so the position must be inside the array.
        return tabTitles[position];
    }
}
