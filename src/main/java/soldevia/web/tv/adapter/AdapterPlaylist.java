/*
 * Lists playlist videos with thumbnail, name and length, and on a tap asks the API to load the
 * chosen video for the player fragment. The tap handler reads the player's current video id, the
 * channel id of its current video and its playlist id. The FragmentAdPlayer passed in must have
 * these filled before any row is tapped.
 */
package soldevia.web.tv.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;
import soldevia.web.tv.fragments.FragmentAdPlayer;
import soldevia.web.tv.model.PlaylistVideoItem;
import soldevia.web.tv.services.API;
import soldevia.web.tv.utils.PicassoBigCache;
import soldevia.web.tv.viewholder.VidepPlaylistItemViewHolder;

public class AdapterPlaylist
		extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private final FragmentActivity activity;
	private final FragmentAdPlayer player;
	/**
	 * The constructor copies the caller's items into this list, so later changes to the caller's
	 * list do not reach the adapter; passing null makes addAll throw.
	 */
	private ArrayList<PlaylistVideoItem> playlistItems = new ArrayList<>();

	public AdapterPlaylist(final FragmentActivity activity, final FragmentAdPlayer player, final ArrayList<PlaylistVideoItem> items) {
		this.activity = activity;
		this.player = player;
		playlistItems.addAll(items);
	}

	@Override
	public int getItemCount() {
		return playlistItems.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_playlist_video_item, parent, false);
		return new VidepPlaylistItemViewHolder(v);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
		try {

			final PlaylistVideoItem playlistVideoItem = playlistItems.get(position);
			final VidepPlaylistItemViewHolder holder = (VidepPlaylistItemViewHolder) viewHolder;
			final RequestCreator request = PicassoBigCache.INSTANCE.getPicassoBigCache(Application.getInstance().getApplicationContext()).load(playlistVideoItem.getVideoThumb());
			request.noFade();
			// With noPlaceholder, Picasso sets no image before the load, so a recycled view can
			// keep its old thumbnail until the new one arrives.
			final RequestCreator thumbRequest = request.noPlaceholder();
			thumbRequest.fit();
			thumbRequest.centerCrop().into(holder.videoThumb, null);
			holder.videoName.setText(playlistVideoItem.getVideoName());
			holder.videoLength.setText(playlistVideoItem.getVideoLength());
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					// TextUtils.equals is null-safe, and tapping the video already playing does
					// nothing.
					if (!TextUtils.equals(player.videoId, playlistVideoItem.getVideoId())){
						// This runs at tap time, outside the bind's try block, so a null anywhere
						// in the player's video chain is not caught there.
						API.loadPlaylistVideo(playlistVideoItem.getVideoId(),player.fillVideoDetailEvent.video.getVideoItem().getChannelInfo().getChannelId(),player.playlistId);
					}
				}
			});
		}
		catch (Exception e) {
			Log.e("WEB.TV", e.getLocalizedMessage(), e);
		}
	}
}
