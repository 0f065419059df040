/*
 * Shows channel groups, each row with a label and a vertical RecyclerView of ChannelInfo items.
 * Every bind builds a new AdapterChannelRecyclerView and layout manager for the nested list.
 * Tapping the row's show-all button posts an EventShowChannelListInCategory with that group's
 * category id.
 */
package soldevia.web.tv.adapter;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;
import soldevia.web.tv.events.EventShowChannelListInCategory;
import soldevia.web.tv.model.ChannelInfo;
import soldevia.web.tv.model.MainChannelListItem;
import soldevia.web.tv.viewholder.MainChannelsViewHolder;

public class AdapterMainChannelsRecyclerView
		extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Replaced by the constructor argument and held by reference, so the caller's list drives
	 * getItemCount.
	 */
	private List<MainChannelListItem> mainChannelListItems = new ArrayList<>();
	/**
	 * Overwritten on every bind with the bound row's list, so after several binds it reflects only
	 * the last row.
	 */
	private ArrayList<ChannelInfo> channelList = new ArrayList<>();
	private AdapterChannelRecyclerView channelAdapter;
	private LinearLayoutManager layoutManager;

	public AdapterMainChannelsRecyclerView(final List<MainChannelListItem> mainChannelListItems) {
		this.mainChannelListItems = mainChannelListItems;
	}

	@Override
	public int getItemCount() {
		return this.mainChannelListItems.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_channel_list_item, parent, false);
		return new MainChannelsViewHolder(v);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
		try{
			final MainChannelsViewHolder holder = (MainChannelsViewHolder) viewHolder;
			channelList = mainChannelListItems.get(position).getChannelList();
			holder.channelListTitle.setText(mainChannelListItems.get(position).getChannelCategoryLabelText());
			// Each nested list gets its own layout manager, because one instance cannot be
			// attached to two RecyclerViews.
			layoutManager = new LinearLayoutManager(Application.getInstance().getApplicationContext());
			holder.channelList.setHasFixedSize(true);
			holder.channelList.setLayoutManager(layoutManager);
			holder.channelList.setItemAnimator(new DefaultItemAnimator());
			channelAdapter = new AdapterChannelRecyclerView(channelList);
			holder.channelList.setAdapter(channelAdapter);
			holder.showAllButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					// position is fixed when the row is bound, and the category id is read from
					// the list only at tap time.
					EventBus.getDefault().post(new EventShowChannelListInCategory(mainChannelListItems.get(position).getCategoryId()));
				}
			});
		}catch (Exception ex){
			Log.e("WEB.TV",String.valueOf(ex.getLocalizedMessage()));
		}
	}
}
