/*
 * Lists live broadcasts in a RecyclerView, with each row showing the channel name, logo, title and
 * viewer count from a BroadcastItem. getItemViewType returns 1 for every position, so only the
 * default branches of the view-type switches run, and each holder is a LivestreamViewHolder.
 * Tapping the video thumbnail posts an EventShowLiveStreamDetail carrying the watch URL and
 * channel info. The subscribe layout gets its state and a listener keyed by channel id. The
 * context field is written when a holder is created and read by the type-2 branch.
 */
package soldevia.web.tv.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.squareup.picasso.RequestCreator;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;
import soldevia.web.tv.events.EventShowLiveStreamDetail;
import soldevia.web.tv.listeners.SubscribeListener;
import soldevia.web.tv.model.BroadcastItem;
import soldevia.web.tv.model.LiveStreamDetail;
import soldevia.web.tv.utils.PicassoBigCache;
import soldevia.web.tv.viewholder.AdViewHolder;
import soldevia.web.tv.viewholder.LivestreamViewHolder;

public class AdapterLivestreamRecyclerView
		extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Held by reference and may be null; getItemCount maps null to zero rows.
	 */
	private ArrayList<BroadcastItem> broadcasts;
	/**
	 * Set from the parent in onCreateViewHolder, so it stays null until the first holder is
	 * created.
	 */
	private Context context;

	public AdapterLivestreamRecyclerView(ArrayList<BroadcastItem> broadcasts) {
		this.broadcasts = broadcasts;
	}

	@Override
	public int getItemCount() {
		return this.broadcasts != null ? this.broadcasts.size() : 0;
	}

	@Override
	public int getItemViewType(int position) {
		return 1;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		RecyclerView.ViewHolder viewHolder = null;
		context = parent.getContext();
		// View type 2 builds an ad container in code, and any other type inflates the live stream
		// row layout.
		switch (viewType){
			// ad view type
			case 2: {
				final LinearLayout linearLayout = new LinearLayout(this.context);
				linearLayout.setOrientation(LinearLayout.VERTICAL);
				final NativeExpressAdView adView = new NativeExpressAdView(this.context);
				// AdSize takes width and height in dp: 360 wide by 320 high.
				adView.setAdSize(new AdSize(360, 320));
				adView.setBackgroundColor(ContextCompat.getColor(this.context, R.color.color_white));
				linearLayout.addView(adView);
				final AdViewHolder adViewHolder = new AdViewHolder(linearLayout);
				adViewHolder.adView = adView;
				viewHolder = adViewHolder;
				break;
			}
			default: {
				final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_video_item_native_player, parent, false);
				viewHolder = new LivestreamViewHolder(v);
				break;
			}
		}
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
		// The cast relies on every holder being a LivestreamViewHolder, which holds while
		// getItemViewType returns 1; this part of bind is not inside a try.
		final LivestreamViewHolder holder = (LivestreamViewHolder) viewHolder;
		// Storing the item on the holder lets the thumbnail listener read the holder's current
		// item when tapped, even after the holder is rebound to another position.
		holder.broadcastItem = this.broadcasts.get(position);
		new StringBuilder(32).append("onBindViewHolder: ").append(holder.broadcastItem.getChannelInfo().getChannelId());
		new StringBuilder(32).append("onBindViewHolder: ").append(holder.broadcastItem.getBroadcastInfo().getBroadcastWatchUrl());
		// Visibility is set on every bind, not once, so a recycled holder ends up hidden whatever
		// state it had before.
		holder.userActionsLayout.setVisibility(View.GONE);
		holder.videoStatsLayout.setVisibility(View.GONE);
		holder.channelName.setText(holder.broadcastItem.getChannelInfo().getChannelName());
		final RequestCreator logoRequest = PicassoBigCache.INSTANCE.getPicassoBigCache(Application.getInstance().getApplicationContext()).load(holder.broadcastItem.getChannelInfo().getChannelLogo());
		logoRequest.noFade();
		logoRequest.fit();
		logoRequest.centerCrop().into(holder.channelLogo, null);
		holder.videoThumb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final LiveStreamDetail liveStreamDetail = new LiveStreamDetail();
				liveStreamDetail.setBroadcastUrl(holder.broadcastItem.getBroadcastInfo().getBroadcastWatchUrl());
				liveStreamDetail.setChannelItem(holder.broadcastItem.getChannelInfo());
				EventBus.getDefault().post(new EventShowLiveStreamDetail(liveStreamDetail));
			}
		});
		holder.subscribeLayout.setStateByChannelFollowStatus(holder.broadcastItem.getChannelInfo().getChannelFollowStatus());
		// A new SubscribeListener on each bind ties the subscribe button to this row's channel id.
		holder.subscribeLayout.setSubscribeListener(new SubscribeListener(holder.broadcastItem.getChannelInfo().getChannelId()));
		holder.channelThumb.setVisibility(View.VISIBLE);
		// channelThumb loads the same channel logo URL as channelLogo above.
		final RequestCreator thumbRequest = PicassoBigCache.INSTANCE.getPicassoBigCache(Application.getInstance().getApplicationContext()).load(holder.broadcastItem.getChannelInfo().getChannelLogo());
		thumbRequest.noFade();
		thumbRequest.fit();
		thumbRequest.centerCrop().into(holder.channelThumb, null);
		holder.videoTitle.setText(holder.broadcastItem.getShareInfo().getTitle());
		// The viewer count gets a leading space and a Turkish suffix; for example, 42 views gives
		// " 42 kişi izliyor".
		holder.liveViews.setText(" " + holder.broadcastItem.getBroadcastInfo().getBroadcastViews() + " kişi izliyor");
		// These guards run after the item has already been read above, so they only decide whether
		// the ad branch is entered.
		if (this.broadcasts != null && this.broadcasts.size() > 0) {
			if (this.broadcasts.get(position) != null) {
				try {
					switch (viewHolder.getItemViewType()) {
						case 2: {
							final AdViewHolder adMobHolder = (AdViewHolder) viewHolder;
							// The ad unit is set and the ad loaded only once per AdView; a
							// recycled holder that already has a unit id skips the request.
							if (TextUtils.isEmpty(adMobHolder.adView.getAdUnitId())) {
								adMobHolder.adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
								final AdRequest.Builder builder2 = new AdRequest.Builder();
								// The emulator is registered as a test device on this request.
								builder2.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
								final AdRequest adRequest2 = builder2.build();
								adMobHolder.adView.loadAd(adRequest2);
							}
							break;
						}
						default:
							break;
					}
				}
				catch (Exception e) {
					Log.e("WEB.TV", e.getMessage(), e);
				}
			}
		}
	}
}
