/*
 * Supplies the four pages of a user's history pager, titled from a string array resource. Each
 * position maps to one behaviour type, in the order watched videos, likes, comments and searches.
 * The position itself is also passed to the page fragment.
 */
package soldevia.web.tv.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;
import soldevia.web.tv.fragments.FragmentUserHistoryListByType;
import soldevia.web.tv.model.UserBehaviourType;

public class AdapterUserHistoryDetailCollectionPager extends FragmentPagerAdapter {

    private Context context;
    /**
     * Loaded from the application's resources at construction. getCount and getPageTitle both
     * index this array, so its order must match the switch in getItem.
     */
    public String[] tabTitles =
            Application.getInstance().getApplicationContext().getResources()
                    .getStringArray(R.array.str_user_history_detail_pager_tabs_array);

    public AdapterUserHistoryDetailCollectionPager(FragmentManager fm,
            Context context) {
        super(fm);
        this.context = context;

    }

    @Override public final Fragment getItem(int position) {
        FragmentUserHistoryListByType fragment = null;
        switch (position) {
            case 0: {
                fragment = FragmentUserHistoryListByType.newInstance(
                        UserBehaviourType.watchVideo, position);
                break;
            }
            case 1: {
                fragment = FragmentUserHistoryListByType.newInstance(
                        UserBehaviourType.like, position);
                break;
            }
            case 2: {
                fragment = FragmentUserHistoryListByType.newInstance(
                        UserBehaviourType.comment, position);
                break;
            }
            case 3: {
                fragment = FragmentUserHistoryListByType.newInstance(
                        UserBehaviourType.search, position);
                break;
            }
        }

        // Null for positions above 3; getCount avoids those positions only while the title array
        // has four entries or fewer.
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
