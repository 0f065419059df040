/*
 * Tab pager whose page count and titles come from a category list fetched and parsed with Gson in
 * the constructor. The constructor calls Util.getDatafromURL for service 1011 and parses non-empty
 * text into ResultCategories. On an empty response or any exception, categories stays null and
 * getCount reports zero pages, so no titles are requested.
 */
package soldevia.web.tv.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import soldevia.web.tv.model.result.ResultCategories;
import soldevia.web.tv.utils.UrlProvider;
import soldevia.web.tv.utils.Util;

public class AdapterLivestreamsCollectionPager
		extends FragmentPagerAdapter {

	private Context context;
	private ResultCategories categories = null;

	public AdapterLivestreamsCollectionPager(final FragmentManager fm,
	                                         final Context context) {
		super(fm);
		this.context = context;
		try {
			final String data = Util.getDatafromURL(UrlProvider.getServiceUrl(1011), null);
			if (!TextUtils.isEmpty(data)) {
				// The anonymous TypeToken subclass captures ResultCategories as the target type
				// passed to Gson.
				final Type rType = new TypeToken<ResultCategories>() {
				}.getType();
				this.categories = (ResultCategories) new GsonBuilder().create().fromJson(data, rType);
			}
		} catch (final Exception ex){
			// Logging here keeps the adapter usable with no pages after a failed fetch or parse.
			Log.e("WEBTV",ex.getMessage(),ex);
		}
	}

	@Override
	public Fragment getItem(final int position) {
		categories.getItems().get(position);
		return null;
	}

	/**
	 * Page count comes from the result's count field, not the list size, so the two must agree or
	 * getPageTitle will index out of range. A failed fetch leaves no pages.
	 */
	@Override
	public int getCount() {
		return this.categories != null ? this.categories.getCount() : 0;
	}

	@Override
	public CharSequence getPageTitle(final int position) {
		// Reads categories with no null check; when categories is null, getCount returns zero, so
		// the pager asks for no titles.
		return this.categories.getItems().get(position).getCategoryName();
	}

}
