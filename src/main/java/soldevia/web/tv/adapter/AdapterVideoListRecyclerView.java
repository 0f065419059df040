/*
 * Binds feed rows of videos in a native-player layout, showing channel name, logo and followers,
 * likes, thumbnail, title, views and publish date. The inline video view stays hidden. Each row's
 * subscribe control takes its state from the channel's follow status and gets a SubscribeListener
 * for that channel id. A tap on the video area requests the video detail from API; nothing plays
 * inline here.
 */
package soldevia.web.tv.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;
import soldevia.web.tv.listeners.SubscribeListener;
import soldevia.web.tv.model.Video;
import soldevia.web.tv.services.API;
import soldevia.web.tv.utils.PicassoBigCache;
import soldevia.web.tv.viewholder.LivestreamViewHolder;
import soldevia.web.tv.viewholder.VideoViewHolderNativePlayer;

public class AdapterVideoListRecyclerView extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Video> videos = new ArrayList<>();


    public AdapterVideoListRecyclerView(List<Video> videos) {
        this.videos = videos;
    }

    @Override
    public final int getItemCount() {
        return videos.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_video_item_native_player, parent, false);
        return new VideoViewHolderNativePlayer(v);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        try {
            final VideoViewHolderNativePlayer player = (VideoViewHolderNativePlayer) viewHolder;
            final Video video = videos.get(position);
            // The holder's videoItem field is replaced on every bind. Everything below reads the
            // row's data through it.
            player.videoItem = video.getVideoItem();

            // The live label is hidden only for holders that are not LivestreamViewHolder
            // instances; those keep the label as it is.
            if (!(player instanceof LivestreamViewHolder)) {
                player.livestreamLabel.setVisibility(View.GONE);
            }

            new StringBuilder("onBindViewHolder: ").append(player.videoItem.getChannelInfo().getChannelId());
            new StringBuilder("onBindViewHolder: ").append(player.videoItem.getVideoThumb());

            player.channelName.setText(player.videoItem.getChannelInfo().getChannelName());

            // The channel logo and the video thumbnail are both loaded through the shared
            // large-cache Picasso instance, fitted and center-cropped with no fade.
            RequestCreator logoRequest = PicassoBigCache.INSTANCE.getPicassoBigCache(Application.getInstance().getApplicationContext()).load(player.videoItem.getChannelInfo().getChannelLogo());
            logoRequest.noFade();
            logoRequest.fit();
            logoRequest.centerCrop().into(player.channelLogo, null);
            player.channelFollowers.setText(player.videoItem.getChannelInfo().getChannelFollowersText());
            player.videoLikes.setText(player.videoItem.getLikeInfo().getLikeCountText());

            RequestCreator thumbRequest = PicassoBigCache.INSTANCE.getPicassoBigCache(Application.getInstance().getApplicationContext()).load(player.videoItem.getVideoThumb());
            thumbRequest.noFade();
            thumbRequest.fit();
            thumbRequest.centerCrop().into(player.videoThumb, null);
            // Hiding the player view on each bind leaves only the thumbnail visible in this list.
            player.videoView.setVisibility(View.GONE);
            player.subscribeLayout.setStateByChannelFollowStatus(player.videoItem.getChannelInfo().getChannelFollowStatus());
            // A new listener is set on each bind, so a recycled holder always acts on the current
            // row's channel.
            player.subscribeLayout.setSubscribeListener(new SubscribeListener(player.videoItem.getChannelInfo().getChannelId()));
            player.videoTitle.setText(player.videoItem.getVideoName());
            player.videoTitle.setText(player.videoItem.getVideoName());
            player.videoViews.setText(player.videoItem.getVideoViewsText());
            player.publishDate.setText(player.videoItem.getVideoPublishedDate());
            player.videoContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The id comes from video, not player.videoItem, because the holder field is
                    // replaced when the holder is rebound for another row, while video stays this
                    // row's item.
                    API.videoDetail(video.getVideoItem().getVideoId(), null, 8);
                }
            });
        } catch (Exception e) {
            // Any bind error, including a missing channel or like info, is logged with its stack
            // trace, and the row stays partly bound.
            Log.e("WEB.TV", e.getLocalizedMessage(), e);
        }
    }
}
