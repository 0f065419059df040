/*
 * Supplies the pages of a user's detail pager, with titles taken from a string array resource.
 * Positions 0 to 2 create a list fragment whose type number equals the position, and position 3
 * creates the play list. Each fragment gets the user id and info passed to the constructor.
 */
package soldevia.web.tv.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;
import soldevia.web.tv.fragments.FragmentPlayList;
import soldevia.web.tv.fragments.FragmentUserPageListByType;
import soldevia.web.tv.model.UserInfo;

public class AdapterUserDetailCollectionPager extends FragmentPagerAdapter {

    private Context context;
    private String userId;
    private UserInfo userInfo;
    /**
     * Read through the Application instance when the adapter is constructed, so that instance must
     * exist by then; the array's length sets the page count.
     */
    public String[] tabTitles =
            Application.getInstance().getApplicationContext().getResources()
                    .getStringArray(R.array.str_user_detail_home_pager_tabs_array);

    public AdapterUserDetailCollectionPager(FragmentManager fm,
            Context context,
            String userId, UserInfo userInfo) {
        super(fm);
        this.context = context;
        this.userId = userId;
        this.userInfo = userInfo;
    }

    @Override public final Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0: {
                fragment = FragmentUserPageListByType.newInstance(userId, 0, position, userInfo);
                break;
            }
            case 1: {
                fragment = FragmentUserPageListByType.newInstance(userId, 1, position, userInfo);
                break;
            }
            case 2: {
                fragment = FragmentUserPageListByType.newInstance(userId, 2, position, userInfo);
                break;
            }
            case 3: {
                fragment = FragmentPlayList.newInstance(userId, userInfo);
                break;
            }
        }

        // A position above 3 returns null here, so any page past the fourth title would have no
        // fragment.
        return fragment;
    }

    @Override
    public final int getCount() {
        return tabTitles.length;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

}
