/*
 * Package-private adapter that shows a list of channel logos. Each logo is loaded through the
 * shared PicassoBigCache instance and scaled to fill its ImageView. A tap posts an
 * EventShowChannelPage with that channel's id on the default EventBus. The list given to the
 * constructor replaces the initial empty one and is the list read later.
 */
package soldevia.web.tv.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;
import soldevia.web.tv.events.EventShowChannelPage;
import soldevia.web.tv.model.ChannelItem;
import soldevia.web.tv.utils.PicassoBigCache;
import soldevia.web.tv.viewholder.ChannelLogoViewHolder;

class AdapterChannelLogoRecyclerView extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Overwritten by the constructor argument, so this empty list is only a placeholder.
     */
    private List<ChannelItem> channels = new ArrayList<>();

    public AdapterChannelLogoRecyclerView(List<ChannelItem> items) {
        channels = items;
    }

    @Override
    public final int getItemCount() {
        return channels.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_category_list_channel_item, parent, false);
        holder = new ChannelLogoViewHolder(v);
        return holder;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ChannelLogoViewHolder viewHolder = (ChannelLogoViewHolder) holder;
        // The shared Picasso instance is fetched with the application context on every bind, and
        // the channel's logo value is handed to it as the image source.
        RequestCreator requestCreator = PicassoBigCache.INSTANCE.getPicassoBigCache(Application.getInstance().getApplicationContext()).load(channels.get(position).getChannelLogo());
        // noFade shows the image without the fade-in animation.
        requestCreator.noFade();
        // fit defers loading until the ImageView is measured and decodes to its size; centerCrop
        // then fills the view and trims the overflow.
        requestCreator.fit();
        requestCreator.centerCrop().into(viewHolder.logoImage, null);
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The channel is looked up when tapped, using the position captured at bind time
                // rather than the item itself.
                EventBus.getDefault().post(new EventShowChannelPage(channels.get(position).getChannelId()));
            }
        });
    }

}
