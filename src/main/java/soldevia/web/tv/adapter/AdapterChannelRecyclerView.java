/*
 * Lists channels as rows showing a logo loaded via PicassoBigCache, the channel name and a
 * followers text. All three values come from the object returned by getChannelInfo() on each
 * ChannelInfo. A tap posts EventShowChannelDetail with the channel id on the default EventBus.
 * Errors during a bind are caught and logged, so one bad item leaves its row unchanged instead of
 * stopping the list.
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
import soldevia.web.tv.events.EventShowChannelDetail;
import soldevia.web.tv.model.ChannelInfo;
import soldevia.web.tv.utils.PicassoBigCache;
import soldevia.web.tv.viewholder.ChannelItemViewHolder;

public class AdapterChannelRecyclerView extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must be non-null before RecyclerView asks for the count.
     */
    private ArrayList<ChannelInfo> channels = null;

    public AdapterChannelRecyclerView(ArrayList<ChannelInfo> objects) {
        channels = objects;
    }

    @Override
    public final int getItemCount() {
        return channels.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_channel_item, parent, false);
        vh = new ChannelItemViewHolder(v);
        return vh;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        try {
            final ChannelItemViewHolder categoryItemViewHolder = (ChannelItemViewHolder) holder;
            final ChannelInfo channelInfo = channels.get(position);
            // Each getChannelInfo() call is made through the held ChannelInfo; if it returns null,
            // the resulting exception goes to the catch below and the row keeps whatever the
            // previous binding set.
            RequestCreator requestCreator = PicassoBigCache.INSTANCE.getPicassoBigCache(Application.getInstance().getApplicationContext()).load(channelInfo.getChannelInfo().getChannelLogo());
            // Picasso is set to skip the fade-in, decode to the view's measured size, and crop to
            // fill it.
            requestCreator.noFade();
            requestCreator.fit();
            requestCreator.centerCrop().into(categoryItemViewHolder.logoImage, null);

            categoryItemViewHolder.nameText.setText(channelInfo.getChannelInfo().getChannelName());
            categoryItemViewHolder.followersText.setText(channelInfo.getChannelInfo().getChannelFollowersText());

            // The listener captures the ChannelInfo object itself, so a tap reports the item that
            // was bound at that moment.
            categoryItemViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new EventShowChannelDetail(channelInfo.getChannelInfo().getChannelId()));
                }
            });
        } catch (Exception ee) {
            Log.e("WEB.TV", String.valueOf(ee.getLocalizedMessage()));
        }
    }
}
