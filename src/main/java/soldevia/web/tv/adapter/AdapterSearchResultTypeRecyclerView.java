/*
 * Shows one page of search results, and the single type string given at construction decides, for
 * every row, both the row layout and which part of a SearchResultItem is read: user, channel,
 * video, playlist or editable playlist video. Binding loads each thumbnail through the shared
 * Picasso cache and wires the row clicks. User and channel taps are posted on the EventBus, video
 * taps ask the API for the video's detail, and playlist taps open the playlist detail fragment
 * through MainActivity. Playlists owned by the signed-in user also get a menu button that opens
 * MainActivity's popup menu with the playlist and its row position.
 */
package soldevia.web.tv.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import soldevia.web.tv.Application;
import soldevia.web.tv.MainActivity;
import soldevia.web.tv.R;
import soldevia.web.tv.events.EventShowChannelPage;
import soldevia.web.tv.events.EventShowUserDetail;
import soldevia.web.tv.fragments.FragmentPlaylistDetail;
import soldevia.web.tv.model.ChannelItem;
import soldevia.web.tv.model.PlaylistItem;
import soldevia.web.tv.model.SearchResultItem;
import soldevia.web.tv.model.UserInfo;
import soldevia.web.tv.model.VideoInfo;
import soldevia.web.tv.services.API;
import soldevia.web.tv.utils.PicassoBigCache;
import soldevia.web.tv.viewholder.ChannelItemViewHolder;
import soldevia.web.tv.viewholder.PlaylistItemViewHolder;
import soldevia.web.tv.viewholder.UserItemViewHolder;
import soldevia.web.tv.viewholder.VideoItemViewHolder;

public class AdapterSearchResultTypeRecyclerView extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied, so changes the caller makes to this list appear only after a
     * notify call on this adapter.
     */
    private ArrayList<SearchResultItem> results;
    /**
     * Must be one of the five strings matched in both switches. With any other value
     * onCreateViewHolder returns null and onBindViewHolder binds nothing.
     */
    private String type;

    public AdapterSearchResultTypeRecyclerView(ArrayList<SearchResultItem> results, String type) {
        this.results = results;
        this.type = type;
    }

    @Override
    public final int getItemCount() {
        return results.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, because the adapter-wide type picks the layout, so every row uses
        // the same holder class. video and playlist_editable_item both build a
        // VideoItemViewHolder, but from different layouts.
        switch (type) {
            case "user":
                LayoutInflater userInflater = LayoutInflater.from(parent.getContext());
                View userRowView = userInflater.inflate(R.layout.layout_user_item, parent, false);
                return new UserItemViewHolder(userRowView);
            case "channel":
                LayoutInflater channelInflater = LayoutInflater.from(parent.getContext());
                View channelRowView = channelInflater.inflate(R.layout.layout_channel_item, parent, false);
                return new ChannelItemViewHolder(channelRowView);
            case "video":
                LayoutInflater videoInflater = LayoutInflater.from(parent.getContext());
                View videoRowView = videoInflater.inflate(R.layout.fragment_category_list_video_item, parent, false);
                return new VideoItemViewHolder(videoRowView);
            case "playlist":
                LayoutInflater playlistInflater = LayoutInflater.from(parent.getContext());
                View playlistRowView = playlistInflater.inflate(R.layout.fragment_playlist_item, parent, false);
                return new PlaylistItemViewHolder(playlistRowView);
            case "playlist_editable_item":
                LayoutInflater playlistEditableInflater = LayoutInflater.from(parent.getContext());
                View editablePlaylistRowView = playlistEditableInflater.inflate(R.layout.layout_playlist_editable_item, parent, false);
                return new VideoItemViewHolder(editablePlaylistRowView);
            default:
                return null;
        }

    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        // Any exception while binding, such as a failed cast, a null nested item or a null id, is
        // logged and the row is hidden, so it shows no data left from an earlier binding.
        try {
            // A recycled holder may have been hidden by an earlier failed bind, so it is made
            // visible before binding starts.
            viewHolder.itemView.setVisibility(View.VISIBLE);
            switch (type) {
                case "user":
                    final UserItemViewHolder userItemViewHolder = (UserItemViewHolder) viewHolder;
                    final UserInfo userInfo = results.get(position).getUserInfo();

                    // fit() waits until the ImageView has been measured and resizes the image to
                    // it, and centerCrop then fills the view by cropping the overflow.
                    RequestCreator userSmallThumb = PicassoBigCache.INSTANCE.getPicassoBigCache(Application.getInstance().getApplicationContext()).load(userInfo.getUserAvatar());
                    userSmallThumb.noFade();
                    userSmallThumb.fit();
                    userSmallThumb.centerCrop().into(userItemViewHolder.userPhoto, null);

                    userItemViewHolder.userName.setText(userInfo.getUserFullName());

                    userItemViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only the user id is carried on the event.
                            EventBus.getDefault().post(new EventShowUserDetail(userInfo.getUserId()));
                        }
                    });


                    break;
                case "channel":
                    final ChannelItemViewHolder channelItemViewHolder = (ChannelItemViewHolder) viewHolder;
                    final ChannelItem channelItem = results.get(position).getChannelItem();

                    // A channel without a logo clears logoImage.
                    if (channelItem.getChannelLogo() != null) {

                        RequestCreator channelSmallThumb = PicassoBigCache.INSTANCE.getPicassoBigCache(Application.getInstance().getApplicationContext()).load(channelItem.getChannelLogo());
                        channelSmallThumb.noFade();
                        channelSmallThumb.fit();
                        channelSmallThumb.centerCrop().into(channelItemViewHolder.logoImage, null);

                    } else {
                        // Loading a null path cancels any Picasso request still pending for this
                        // recycled view, so a previous channel's logo cannot arrive after the view
                        // is cleared.
                        PicassoBigCache.INSTANCE.getPicassoBigCache(Application.getInstance().getApplicationContext()).load((String) null).into(channelItemViewHolder.logoImage);
                        channelItemViewHolder.logoImage.setImageDrawable(null);
                    }

                    channelItemViewHolder.nameText.setText(channelItem.getChannelName());
                    // Followers are hidden on every channel bind in this adapter, so only the
                    // views text appears.
                    channelItemViewHolder.followersText.setVisibility(View.GONE);
                    channelItemViewHolder.viewsText.setText(channelItem.getChannelViewsText());

                    channelItemViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBus.getDefault().post(new EventShowChannelPage(channelItem.getChannelId()));
                        }
                    });
                    break;
                case "video":
                    final VideoItemViewHolder videoItemViewHolder = (VideoItemViewHolder) viewHolder;
                    final VideoInfo videoInfo = results.get(position).getVideoItem();
                    RequestCreator videoThumb = PicassoBigCache.INSTANCE.getPicassoBigCache(Application.getInstance().getApplicationContext()).load(videoInfo.getVideoThumb());

                    videoThumb.noFade();
                    videoThumb.fit();
                    videoThumb.centerCrop().into(videoItemViewHolder.thumbnail, null);

                    videoItemViewHolder.lengthText.setText(videoInfo.getVideoLength());
                    videoItemViewHolder.titleText.setText(videoInfo.getVideoName());


                    videoItemViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            API.videoDetail(videoInfo.getVideoId(), null, 8);
                        }
                    });
                    break;
                case "playlist":
                    final PlaylistItemViewHolder playlistItemViewHolder = (PlaylistItemViewHolder) viewHolder;
                    final PlaylistItem playlistItem = results.get(position).getPlaylistInfo();
                    new StringBuilder("onBindViewHolder: Application.getInstance().getWebTvUser().getUserId():").append(Application.getInstance().userInfo.getUserId());
                    new StringBuilder("onBindViewHolder: playlistItem.getUserId():").append(playlistItem.getUserId());

                    // The menu button shows only when the signed-in user's id equals the
                    // playlist's user id. Visibility is set in both branches because holders are
                    // recycled between owned and other users' playlists. A null signed-in user id
                    // throws here, and the catch below turns that into a hidden row.
                    if (Application.getInstance().userInfo.getUserId().equals(playlistItem.getUserId())) {
                        playlistItemViewHolder.menuButton.setVisibility(View.VISIBLE);
                        playlistItemViewHolder.menuButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final HashMap<String, String> params = new HashMap<>();
                                params.put("contentId", playlistItem.getPlaylistId());
                                // position is the index captured at bind time. It goes to the
                                // popup together with the playlist item and with its id under
                                // contentId.
                                MainActivity.showPopupMenu(v, params, 3, true, playlistItem, "", position);
                            }
                        });
                        playlistItemViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MainActivity.replaceFragment(FragmentPlaylistDetail.newInstance(playlistItem.getPlaylistId()));
                            }
                        });
                    } else {
                        playlistItemViewHolder.menuButton.setVisibility(View.GONE);
                        playlistItemViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MainActivity.replaceFragment(FragmentPlaylistDetail.newInstance(playlistItem.getPlaylistId()));
                            }
                        });
                    }

                    RequestCreator playlistThumb = PicassoBigCache.INSTANCE.getPicassoBigCache(Application.getInstance().getApplicationContext()).load(playlistItem.getPlaylistThumb());

                    playlistThumb.noFade();
                    // Unlike the other types, the playlist thumbnail draws no placeholder while
                    // loading, and centerInside scales the whole image to fit inside the view
                    // without cropping.
                    RequestCreator requestCloneForPlaylistThumb = playlistThumb.noPlaceholder();
                    requestCloneForPlaylistThumb.fit();
                    requestCloneForPlaylistThumb.centerInside().into(playlistItemViewHolder.thumbnail, null);

                    new StringBuilder("onBindViewHolder: ").append(playlistItem.getPlaylistName());
                    playlistItemViewHolder.videoCountText.setText(playlistItem.getPlaylistVideoCount());
                    playlistItemViewHolder.titleText.setText(playlistItem.getPlaylistName());
                    playlistItemViewHolder.descriptionText.setText(playlistItem.getPlaylistDescription());
                    playlistItemViewHolder.viewsText.setText(playlistItem.getPlaylistViewsText());
                    // viewsText is filled and then hidden, so the playlist view count never
                    // appears in this list.
                    playlistItemViewHolder.viewsText.setVisibility(View.GONE);

                    break;
                case "playlist_editable_item":
                    final VideoItemViewHolder editablePlaylistItemViewHolder = (VideoItemViewHolder) viewHolder;
                    final VideoInfo editablePlaylistVideoItem = results.get(position).getVideoItem();
                    RequestCreator editablePlaylistVideoThumb = PicassoBigCache.INSTANCE.getPicassoBigCache(Application.getInstance().getApplicationContext()).load(editablePlaylistVideoItem.getVideoThumb());

                    editablePlaylistVideoThumb.noFade();
                    RequestCreator requestCloneForVideoItemVerticalThumb = editablePlaylistVideoThumb.noPlaceholder();
                    requestCloneForVideoItemVerticalThumb.fit();
                    requestCloneForVideoItemVerticalThumb.centerCrop().into(editablePlaylistItemViewHolder.thumbnail, null);

                    editablePlaylistItemViewHolder.lengthText.setText(editablePlaylistVideoItem.getVideoLength());
                    editablePlaylistItemViewHolder.titleText.setText(editablePlaylistVideoItem.getVideoName());
                    editablePlaylistItemViewHolder.viewsText.setText(editablePlaylistVideoItem.getVideoViewsText());

                    // A row tap does nothing in this mode. Setting the empty listener still makes
                    // the row clickable.
                    editablePlaylistItemViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    break;

            }
        } catch (Exception e) {
            // getLocalizedMessage can return null, and String.valueOf turns that into the text
            // "null" before logging.
            Log.e("WEB.TV", String.valueOf(e.getLocalizedMessage()));
            viewHolder.itemView.setVisibility(View.INVISIBLE);
        }

    }


}
