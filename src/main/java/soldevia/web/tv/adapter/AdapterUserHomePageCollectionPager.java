/*
 * Builds the five pages of the user's own page and gives the tab strip an icon for each. Only the
 * home page receives the user id, the user info and the starting tab index given to the
 * constructor. The other four pages are created with no arguments.
 */
package soldevia.web.tv.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.astuetz.PagerSlidingTabStrip;

import soldevia.web.tv.R;
import soldevia.web.tv.fragments.FragmentFriendshipRequestList;
import soldevia.web.tv.fragments.FragmentMessageList;
import soldevia.web.tv.fragments.FragmentNotificationList;
import soldevia.web.tv.fragments.FragmentStatisticList;
import soldevia.web.tv.fragments.FragmentUserDetailHomePage;
import soldevia.web.tv.model.UserInfo;

/**
 * Icon-tab pager for the own user page: the home page, then friendship requests, notifications,
 * messages and statistics, in the order of the drawer's tab numbers.
 */
public class AdapterUserHomePageCollectionPager extends FragmentPagerAdapter implements PagerSlidingTabStrip.IconTabProvider {

    private Context context;
    private String userId;
    private UserInfo userInfo;
    /**
     * Passed unchanged to the home page fragment; this adapter does not use it to pick a page.
     */
    private int tabIndex = 0;

    /**
     * Index i is the icon for the page that getItem builds at position i.
     */
    public int[] iconResIds =
            new int[] { R.drawable.ic_home_active, R.drawable.ic_user_active, R.mipmap.ic_broadcast, R.mipmap.ic_comment, R.drawable.ic_menu_hd };


    public AdapterUserHomePageCollectionPager(FragmentManager fm,
            Context context,
            String userId, UserInfo userInfo, int tabIndex) {
        super(fm);
        this.context = context;
        this.userId = userId;
        this.userInfo = userInfo;
        this.tabIndex = tabIndex;

    }

    /**
     * FragmentPagerAdapter calls this only when it does not yet hold a fragment for the position,
     * so each page is built once while the adapter's fragments are kept.
     */
    @Override public final Fragment getItem(int position) {
        Fragment fragment;
        switch (position) {
            case 0: {
                fragment = FragmentUserDetailHomePage.newInstance(userId, userInfo, tabIndex);
                break;
            }
            case 1: {
                fragment = new FragmentFriendshipRequestList();
                break;
            }
            case 2: {
                fragment = new FragmentNotificationList();
                break;
            }
            case 3: {
                fragment = new FragmentMessageList();
                break;
            }
            case 4: {
                fragment = new FragmentStatisticList();
                break;
            }
            // Out-of-range positions fall back to another home page instead of returning null.
            default: {
                fragment = FragmentUserDetailHomePage.newInstance(userId, userInfo, tabIndex);
                break;
            }
        }

        return fragment;
    }

    @Override
    public final int getCount() {
        // One page per icon; adding a page needs both an icon here and a case in getItem.
        return iconResIds.length;
    }

    /**
     * PagerSlidingTabStrip reads this through IconTabProvider to draw an icon in each tab in place
     * of a title.
     */
    @Override public final int getPageIconResId(final int position) {
        return iconResIds[position];
    }
}
