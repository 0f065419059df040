/*
 * Renders one row per main category, each holding a vertical RecyclerView of the category's videos
 * and a horizontal RecyclerView of its channels. onBindViewHolder reads the category at the
 * position and loads its logo through the shared Picasso cache. It then builds fresh layout
 * managers and child adapters for both nested lists on every bind. The show-all button posts an
 * EventShowVideoListPage whose new CategoryItem carries only the category id and name.
 */
package soldevia.web.tv.adapter;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;
import soldevia.web.tv.events.EventShowVideoListPage;
import soldevia.web.tv.model.CategoryItem;
import soldevia.web.tv.model.ChannelItem;
import soldevia.web.tv.model.MainCategoryItem;
import soldevia.web.tv.model.VideoItem;
import soldevia.web.tv.utils.PicassoBigCache;
import soldevia.web.tv.viewholder.MainCategoriesViewHolder;

public class AdapterMainCategoriesRecyclerView
		extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * This field and the ones down to categoryItem are overwritten on every bind, so they hold
	 * whatever the latest bind produced and are not tied to any one row.
	 */
	private List<VideoItem> videoList = new ArrayList<>();
	private List<ChannelItem> channelList = new ArrayList<>();
	/**
	 * Replaced by the constructor argument, so the initial empty list is discarded and the
	 * caller's list is held by reference.
	 */
	private List<MainCategoryItem> mainCategoryItems = new ArrayList<>();
	private AdapterVideoRecyclerView videoAdapter;
	private AdapterChannelLogoRecyclerView channelLogoAdapter;
	private LinearLayoutManager layoutManager;
	private CategoryItem categoryItem;

	public AdapterMainCategoriesRecyclerView(final List<MainCategoryItem> mainCategoryItems) {
		this.mainCategoryItems = mainCategoryItems;
	}

	@Override
	public int getItemCount() {
		return this.mainCategoryItems.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_category_list_item, parent, false);
		return new MainCategoriesViewHolder(v);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
		// A failure anywhere in the bind, for example a null category item, is logged, and the
		// rest of the row stays unbound.
		try{
			final MainCategoriesViewHolder holder = (MainCategoriesViewHolder) viewHolder;
			videoList = mainCategoryItems.get(position).getVideoList();
			channelList = this.mainCategoryItems.get(position).getChannelList();
			categoryItem = this.mainCategoryItems.get(position).getCategoryItem();
			final RequestCreator request = PicassoBigCache.INSTANCE.getPicassoBigCache(Application.getInstance().getApplicationContext()).load(categoryItem.getCategoryLogo());
			request.noFade();
			request.fit();
			request.centerCrop().into(holder.titleIcon, null);
			holder.categoryTitle.setText(categoryItem.getCategoryName());
			//videos
			layoutManager = new LinearLayoutManager(Application.getInstance().getApplicationContext());
			// setHasFixedSize tells the child list that its own size does not change with adapter
			// contents, so it can skip re-measuring itself on item changes.
			holder.categoryVideos.setHasFixedSize(true);
			holder.categoryVideos.setLayoutManager(layoutManager);
			holder.categoryVideos.setItemAnimator(new DefaultItemAnimator());
			videoAdapter = new AdapterVideoRecyclerView(videoList);
			holder.categoryVideos.setAdapter(videoAdapter);

			//channels
			holder.channelTitle.setText(R.string.str_channels);
			// A horizontal orientation with no reversal lays the channel logos out left to right.
			final LinearLayoutManager channelLayoutManager = new LinearLayoutManager(Application.getInstance().getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
			holder.categoryChannels.setHasFixedSize(true);
			holder.categoryChannels.setLayoutManager(channelLayoutManager);
			holder.categoryChannels.setItemAnimator(new DefaultItemAnimator());
			channelLogoAdapter = new AdapterChannelLogoRecyclerView(channelList);
			holder.categoryChannels.setAdapter(channelLogoAdapter);

			// position is captured at bind time, and the category is looked up in
			// mainCategoryItems only when the button is tapped.
			holder.showAllButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					new StringBuilder(34).append("ibtnShowAll is tapped : position:").append(String.valueOf(position));
					// Only the id and name are copied into the new CategoryItem; the logo and any
					// other fields are left unset.
					final CategoryItem categoryItem = new CategoryItem();
					categoryItem.setCategoryId(mainCategoryItems.get(position).getCategoryItem().getCategoryId());
					categoryItem.setCategoryName(mainCategoryItems.get(position).getCategoryItem().getCategoryName());
					EventBus.getDefault().post(new EventShowVideoListPage(categoryItem));
				}
			});
		}catch (Exception ex){
			Log.e("WEB.TV",String.valueOf(ex.getLocalizedMessage()));
		}
	}
}
