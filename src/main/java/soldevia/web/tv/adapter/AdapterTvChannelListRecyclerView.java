/*
 * Shows TV channels as rows with a logo and a name, and turns a tap on a row into navigation
 * through the default EventBus. onBindViewHolder loads the logo through the shared PicassoBigCache
 * instance and sets the name. It also installs a click listener that posts a title event and then
 * a live stream event, both built from that row's channel. The adapter keeps no state beyond the
 * channel list it was given.
 */
package soldevia.web.tv.adapter;

import android.support.v7.widget.RecyclerView;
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
import soldevia.web.tv.model.LiveStreamDetail;
import soldevia.web.tv.model.TvChannelsItem;
import soldevia.web.tv.utils.PicassoBigCache;
import soldevia.web.tv.viewholder.ChannelItemViewHolder;

public class AdapterTvChannelListRecyclerView extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference; its size drives getItemCount, and positions index into it directly.
     */
    private ArrayList<TvChannelsItem> channels;

    public AdapterTvChannelListRecyclerView(ArrayList<TvChannelsItem> channels) {
        this.channels = channels;

    }

    @Override public final int getItemCount() {
        return channels.size();
    }

    @Override public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_tv_channel_item, parent, false);

        return new ChannelItemViewHolder(v);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        try {
            final ChannelItemViewHolder channelItemViewHolder = (ChannelItemViewHolder) viewHolder;
            final TvChannelsItem channel = channels.get(position);
            new StringBuilder("onBindViewHolder: ")
                    .append(channel.getChannelId()).append(",").append(channel.getChannelName());

            // The logo load has its own try, so a failed image request still leaves the name and
            // the click listener set on the row.
            try {
                RequestCreator request = PicassoBigCache.INSTANCE
                        .getPicassoBigCache(Application.getInstance().getApplicationContext())
                        .load(channel.getLogo());
                request.noFade();
                // fit supplies the target size that Picasso's centerCrop needs, taking it from the
                // measured size of the logo view.
                request.fit();
                request.centerCrop().into(channelItemViewHolder.logoImage, null);
            } catch (Exception e) {
                Log.e("WEB.TV", "logo load failed: " + e.getLocalizedMessage());
            }

            channelItemViewHolder.nameText.setText(channel.getChannelName());
            // Setting a listener on every bind replaces the one from the row's previous item, so a
            // recycled row always opens its current channel.
            channelItemViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    new StringBuilder()
                            .append("lyChannelItem is tapped:")
                            .append(channel.getChannelName());
                    final LiveStreamDetail liveStreamDetail = new LiveStreamDetail();
                    liveStreamDetail.setBroadcastUrl(channel.getWatchUrl());
                    final ChannelItem channelItem = new ChannelItem();
                    channelItem.setChannelId(channel.getChannelId());
                    channelItem.setChannelName(channel.getChannelName());
                    liveStreamDetail.setChannelItem(channelItem);

                    // The title event carries false and the channel name. It is posted before the
                    // detail event, which holds the watch URL and the channel id and name.
                    EventBus.getDefault().post(
                            new EventNavigationBarTitle(false, channel.getChannelName()));

                    final EventShowLiveStreamDetail event =
                            new EventShowLiveStreamDetail(liveStreamDetail);
                    EventBus.getDefault().post(event);
                }
            });
        } catch (Exception e) {
            Log.e("WEB.TV", String.valueOf(e.getLocalizedMessage()));
        }

    }

}
