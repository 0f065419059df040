package soldevia.web.tv.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.astuetz.PagerSlidingTabStrip;

import soldevia.web.tv.R;
import soldevia.web.tv.fragments.FragmentFriendshipRequestList;
import soldevia.web.tv.fragments.FragmentUserDetailHomePage;
import soldevia.web.tv.model.UserInfo;

/**
 * Icon-tab pager for the user home screen: position 1 is friendship requests, every other position
 * is the user home page.
 */
public class AdapterUserHomePageCollectionPager extends FragmentPagerAdapter implements PagerSlidingTabStrip.IconTabProvider {

    private Context context;
    private String userId;
    private UserInfo userInfo;
    /**
     * Passed unchanged to the home page fragment; the pager itself does not use it.
     */
    private int tabIndex = 0;

    public int[] iconResIds =
            new int[] { R.drawable.ic_home_active, R.drawable.ic_user_active };


    public AdapterUserHomePageCollectionPager(FragmentManager fm,
            Context context,
            String userId, UserInfo userInfo, int tabIndex) {
        super(fm);
        this.context = context;
        this.userId = userId;
        this.userInfo = userInfo;
        this.tabIndex = tabIndex;

    }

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
            // Any position other than 1 falls back to the home page, so getItem never returns
            // null.
            default: {
                fragment = FragmentUserDetailHomePage.newInstance(userId, userInfo, tabIndex);
                break;
            }
        }

        return fragment;
    }

    @Override
    public final int getCount() {
        // Two pages, one per icon; adding a page needs both an icon here and a case in getItem.
        return iconResIds.length;
    }

    @Override public final int getPageIconResId(final int position) {
        return iconResIds[position];
    }
}
