/*
 * Shows interactive broadcasts as channel rows in a RecyclerView and turns a tap on a row into
 * events that open the broadcast. Each row loads the item's logo through the shared Picasso cache
 * and shows the broadcast title, or the channel name plus a fixed Turkish suffix when the title is
 * empty. A tap opens the broadcast directly when the channel status flag is set, or when the
 * privacy value is "every". A "close" value asks the API to check channel access instead.
 * openBroadcast builds a conference LiveStreamDetail and posts two events on the default EventBus.
 */
package soldevia.web.tv.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;
import soldevia.web.tv.events.EventNavigationBarTitle;
import soldevia.web.tv.events.EventShowLiveStreamDetail;
import soldevia.web.tv.model.ChannelItem;
import soldevia.web.tv.model.InteractiveBroadcastItem;
import soldevia.web.tv.model.LiveStreamDetail;
import soldevia.web.tv.services.API;
import soldevia.web.tv.utils.PicassoBigCache;
import soldevia.web.tv.viewholder.ChannelItemViewHolder;

public class AdapterInteractiveBroadcastList
		extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Held by reference rather than copied, so the caller's list is what getItemCount and
	 * onBindViewHolder read; changing it needs a RecyclerView notify call.
	 */
	private ArrayList<InteractiveBroadcastItem> items;

	public AdapterInteractiveBroadcastList(final ArrayList<InteractiveBroadcastItem> items) {
		this.items = items;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_tv_channel_item, parent, false);
		return new ChannelItemViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
		// Any exception while binding, such as a holder of another type failing the cast, is
		// logged and leaves the row partly bound instead of crashing.
		try{
			final ChannelItemViewHolder holder = (ChannelItemViewHolder) viewHolder;
			final InteractiveBroadcastItem item = items.get(position);
			new StringBuilder(48).append("onBindViewHolder: ").append(item.getChannelId()).append(",").append(item.getChannelName());
			final RequestCreator request = PicassoBigCache.INSTANCE.getPicassoBigCache(Application.getInstance().getApplicationContext()).load(item.getLogo());
			request.noFade();
			request.fit();
			request.centerCrop().into(holder.logoImage, null);
			// TextUtils.isEmpty treats null and "" alike, so a missing title also takes the
			// channel-name fallback.
			holder.nameText.setText(TextUtils.isEmpty(item.getBroadcastTitle()) ?
					                        item.getChannelName() + " İnteraktif Canlı Yayını" :
					                        item.getBroadcastTitle());
			holder.itemLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					new StringBuilder(30).append("lyChannelItem is tapped:").append(
							item.getChannelName());
					// When status is unset and privacy is empty or neither "close" nor "every",
					// the tap does nothing.
					if (item.isChannelStatus()) {
						openBroadcast(item);
					}
					else {
						if (!TextUtils.isEmpty(item.getChannelPrivacy())) {
							if (item.getChannelPrivacy().equals("close")){
								API.checkChannelAccess(item.getChannelId(), true);
							} else if (item.getChannelPrivacy().equals("every")) {
								openBroadcast(item);
							}
						}
					}
				}
			});
		}catch (Exception ex){
			Log.e("WEB.TV",String.valueOf(ex.getLocalizedMessage()));
		}
	}

	/**
	 * Static, so other code can open an interactive broadcast without an adapter instance. The
	 * ChannelItem is built fresh with only id, name and chat flag, so its other fields keep their
	 * defaults.
	 */
	public static void openBroadcast(final InteractiveBroadcastItem item){
		final LiveStreamDetail liveStreamDetail = new LiveStreamDetail();
		liveStreamDetail.setConference(true);
		liveStreamDetail.setBroadcastUrl(item.getWatchUrl());
		liveStreamDetail.setProgramId(item.getProgramId());
		final ChannelItem channelItem = new ChannelItem();
		channelItem.setChannelId(item.getChannelId());
		channelItem.setChannelName(item.getChannelName());
		channelItem.setChatActive(item.isChat());
		liveStreamDetail.setChannelItem(channelItem);
		// The navigation bar title event is posted before the stream detail event.
		EventBus.getDefault().post(new EventNavigationBarTitle(false,item.getChannelName()));
		EventBus.getDefault().post(new EventShowLiveStreamDetail(liveStreamDetail));
	}
}
