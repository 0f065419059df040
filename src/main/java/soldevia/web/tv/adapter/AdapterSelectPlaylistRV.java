/*
 * Lists the current session's playlists so that one video can be added to a chosen playlist. Rows
 * reuse the channel selection layout and holder. The playlist's name goes in the name field, its
 * video count text in the followers field and its thumbnail in the logo. A row tap sends the
 * playlist id and the video id given at construction to API.playlistAddVideo, together with the
 * fragment.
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
import soldevia.web.tv.fragments.FragmentSelectPlaylist;
import soldevia.web.tv.model.PlaylistItem;
import soldevia.web.tv.services.API;
import soldevia.web.tv.utils.PicassoBigCache;

public class AdapterSelectPlaylistRV extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Fixed for the adapter's lifetime, so every row's tap adds this same video.
     */
    String videoId;
	private final FragmentSelectPlaylist fragment;

	public AdapterSelectPlaylistRV(FragmentSelectPlaylist fragment, final String videoId) {
        this.videoId = videoId;
		this.fragment = fragment;
    }

    @Override
    public final int getItemCount() {
		// Returns 0 when there is no session manager or no playlist list, so a missing session
		// shows an empty list instead of throwing. For example, a list of 3 playlists gives 3.
		return Application.getInstance().getSessionManager() != null && Application.getInstance().getSessionManager().getUserPlaylist() != null && Application.getInstance().getSessionManager().getUserPlaylist().size() > 0 ? Application.getInstance().getSessionManager().getUserPlaylist().size() : 0;
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View rowView = inflater.inflate(R.layout.layout_select_channel, parent, false);
		return new SelectChannelViewHolder(rowView);
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		try {
			// Reads the playlist list again at bind time without the null checks from
			// getItemCount. A null here throws and is caught and logged below.
			final PlaylistItem playlistItem = Application.getInstance().getSessionManager().getUserPlaylist().get(position);
			SelectChannelViewHolder itemViewHolder = (SelectChannelViewHolder) viewHolder;
			itemViewHolder.name.setText(playlistItem.getPlaylistName());
			// The followers view shows the playlist's video count text in this adapter.
			itemViewHolder.followers.setText(playlistItem.getPlaylistVideoCountText());

			RequestCreator channelSmallThumb = PicassoBigCache.INSTANCE.getPicassoBigCache(Application.getInstance().getApplicationContext()).load(playlistItem.getPlaylistThumb());
			channelSmallThumb.noFade();
			channelSmallThumb.fit();
			// centerCrop fills the logo view with the playlist thumbnail and crops the overflow,
			// after fit() has sized the request to the measured view.
			channelSmallThumb.centerCrop().into(itemViewHolder.logo, null);
            itemViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
					final HashMap<String, String> params = new HashMap<>();
					// Both ids are sent as strings in a map. The playlist is the one captured for
					// this row at bind time.
					params.put("playlistId", playlistItem.getPlaylistId());
                    params.put("videoId", videoId);
					API.playlistAddVideo(params, fragment);
				}
            });
		} catch (Exception ex) {
			Log.e("WEB.TV", String.valueOf(ex.getLocalizedMessage()));
		}
	}

	/**
	 * Same layout and view lookups as the channel selection holders, but the fields here hold
	 * playlist data.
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
