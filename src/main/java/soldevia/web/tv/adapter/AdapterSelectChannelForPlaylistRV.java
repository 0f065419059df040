/*
 * Lists the channels held in the application-wide channels list so one can be chosen for a
 * playlist. Nothing is cached here: both the count and each bound row read
 * Application.getInstance().channels on every call, so that list must not change without a notify
 * call on this adapter. A row tap sends the channel's id and the playlist id given at construction
 * to API.doMakeChannelPlaylist, together with the dialog fragment.
 */
package soldevia.web.tv.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.RequestCreator;

import java.util.HashMap;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;
import soldevia.web.tv.fragments.FragmentSelectChannelDialogForPlaylist;
import soldevia.web.tv.model.ChannelItem;
import soldevia.web.tv.services.API;
import soldevia.web.tv.utils.PicassoBigCache;

public class AdapterSelectChannelForPlaylistRV extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    String playlistId;
    private final FragmentSelectChannelDialogForPlaylist fragment;

    public AdapterSelectChannelForPlaylistRV(FragmentSelectChannelDialogForPlaylist dialogFragment, String playlistId) {
        this.playlistId = playlistId;
        this.fragment = dialogFragment;
    }

    @Override
    public final int getItemCount() {
        new StringBuilder("getUserChannels.size(): ").append(String.valueOf(Application.getInstance().channels.size()));
        return Application.getInstance().channels.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View rowView = inflater.inflate(R.layout.layout_select_channel, parent, false);
        return new SelectChannelViewHolder(rowView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Any exception, such as a position past the end of the list or a failed cast, is logged.
        // The row is then left as far as binding got, possibly still showing a recycled row's
        // text.
        try {
            final ChannelItem channelItem = Application.getInstance().channels.get(position);
            SelectChannelViewHolder itemViewHolder = (SelectChannelViewHolder) viewHolder;
            itemViewHolder.name.setText(channelItem.getChannelName());
            itemViewHolder.followers.setText(channelItem.getChannelFollowersText());

            RequestCreator channelSmallThumb = PicassoBigCache.INSTANCE.getPicassoBigCache(Application.getInstance().getApplicationContext()).load(channelItem.getChannelLogo());
            channelSmallThumb.noFade();
            channelSmallThumb.fit();
            channelSmallThumb.centerCrop().into(itemViewHolder.logo, null);
            itemViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String,String> params = new HashMap<>();
                    // The channel was captured at bind time, so the request names this row's
                    // channel even if the shared list changes later.
                    params.put("channelId", channelItem.getChannelId());
                    params.put("playlistId", playlistId);
                    API.doMakeChannelPlaylist(params, fragment);
                }
            });
        } catch (Exception ex) {
            Log.e("WEB.TV", String.valueOf(ex.getLocalizedMessage()));
        }
    }

    /**
     * Looks up the logo, name, followers text and clickable container once for each inflated
     * layout_select_channel row, so binding does no view lookups.
     */
    public class SelectChannelViewHolder extends RecyclerView.ViewHolder {
        public ImageView logo = null;
        public TextView name;
        public TextView followers;
        private LinearLayout container;
        public View rootView;


        public SelectChannelViewHolder(View itemView) {
            super(itemView);
            this.rootView = super.itemView;
            logo = (ImageView) this.rootView.findViewById(R.id.ivChannelLogo);
            name = (TextView) this.rootView.findViewById(R.id.tvChannelName);
            followers = (TextView) this.rootView.findViewById(R.id.tvChannelFollowers);
            container = (LinearLayout) this.rootView.findViewById(R.id.llChannelContainer);
        }
    }
}
