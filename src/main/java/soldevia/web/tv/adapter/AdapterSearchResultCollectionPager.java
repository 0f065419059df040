/*
 * Feeds a tab pager with one search-result fragment per title. The title list sets both the page
 * count and each tab label. getItem passes the page index unchanged to
 * FragmentSearchResultType.newInstance, so index 0 is channels, 1 users and 2 videos. Adding a
 * title adds a page whose fragment receives the next index.
 */
package soldevia.web.tv.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import soldevia.web.tv.R;
import soldevia.web.tv.fragments.FragmentSearchResultType;

public class AdapterSearchResultCollectionPager extends FragmentPagerAdapter {
	List<String> titles = new ArrayList<>();
	private Context context;


	public AdapterSearchResultCollectionPager(FragmentManager fm, Context context) {
		super(fm);
		this.context = context;
		titles.add(this.context.getString(R.string.str_channels));
		titles.add(this.context.getString(R.string.str_users));
		titles.add(this.context.getString(R.string.str_videos));
		// Keep adding here
	}


	@Override
	public final Fragment getItem(int position) {
		return FragmentSearchResultType.newInstance(position);
	}

	@Override
	public final int getCount() {
		return titles.size();
	}

	@Override
	public final CharSequence getPageTitle(int position) {
		return titles.get(position);
	}
}
