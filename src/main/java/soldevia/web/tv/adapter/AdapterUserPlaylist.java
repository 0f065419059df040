/*
 * Shows a user's playlists with thumbnail, title, description and video count. The incoming list
 * is copied at construction, so later changes to the caller's list do not reach this adapter. When
 * the readOnly flag is true or userId is the signed-in user, each row gets a popup menu and opens
 * the playlist detail fragment. Otherwise a tap requests the detail of the playlist's first video.
 */
package soldevia.web.tv.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.HashMap;

import soldevia.web.tv.Application;
import soldevia.web.tv.MainActivity;
import soldevia.web.tv.R;
import soldevia.web.tv.fragments.FragmentPlayList;
import soldevia.web.tv.fragments.FragmentPlaylistDetail;
import soldevia.web.tv.model.PlaylistItem;
import soldevia.web.tv.services.API;
import soldevia.web.tv.utils.PicassoBigCache;
import soldevia.web.tv.viewholder.PlaylistItemViewHolder;

public class AdapterUserPlaylist extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final FragmentPlayList fragment;
    private final FragmentActivity activity;
    private ArrayList<PlaylistItem> playlistItems = new ArrayList<>();
    private boolean readOnly;
    private String userId;

    public AdapterUserPlaylist(FragmentActivity activity, FragmentPlayList fragment, ArrayList<PlaylistItem> playlistItems, boolean mode, String userId) {
        this.activity = activity;
        this.fragment = fragment;

        // Copies the element references into the adapter's own list. Passing a null list throws
        // here.
        this.playlistItems.addAll(playlistItems);
        // The constructor's mode argument becomes readOnly. When true, rows get the menu and
        // detail navigation whatever userId is.
        this.readOnly = mode;
        this.userId = userId;
    }

    @Override
    public final int getItemCount() {
        return playlistItems.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_playlist_item, parent, false);
        return new PlaylistItemViewHolder(v);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        try {
            PlaylistItemViewHolder playlistViewHolder = (PlaylistItemViewHolder) viewHolder;

            final PlaylistItem playlistItem = playlistItems.get(position);
            // userId and the app's current userInfo must both be non-null. Otherwise this line
            // throws and the row is left unbound by the catch below.
            boolean isSelfPage = userId.equals(Application.getInstance().userInfo.getUserId());
            new StringBuilder("onBindViewHolder: userId:").append(userId).append(",sesUserId:").append(Application.getInstance().userInfo.getUserId()).append(", name:").append(playlistItem.getPlaylistName()).append(",isSelfPage:").append(isSelfPage);
            if (readOnly || isSelfPage) {
                playlistViewHolder.menuButton.setVisibility(View.VISIBLE);
                playlistViewHolder.menuButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HashMap<String, String> videoAttr = new HashMap<>();
                        videoAttr.put("contentId", playlistItem.getPlaylistId());

                        // Popup kind 3, with the owner flag always true for rows that show the
                        // menu.
                        MainActivity.showPopupMenu(view, videoAttr, 3, true, playlistItem, "", position);

                    }
                });

                playlistViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MainActivity.replaceFragment(FragmentPlaylistDetail.newInstance(playlistItem.getPlaylistId()));
                    }
                });
            } else {
                playlistViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the playlist's first video, with the playlist id as the second
                        // argument and 8 as the third, the same value the other adapters pass.
                        API.videoDetail(playlistItem.getPlaylistFirstVideoId(), playlistItem.getPlaylistId(), 8);
                    }
                });
            }

            RequestCreator request = PicassoBigCache.INSTANCE.getPicassoBigCache(Application.getInstance().getApplicationContext()).load(playlistItem.getPlaylistThumb());
            request.noFade();
            RequestCreator chainedRequest = request.noPlaceholder();
            chainedRequest.fit();
            // Thumbnails are centered inside rather than cropped, so the whole image shows, with
            // no placeholder and no fade.
            chainedRequest.centerInside().into(playlistViewHolder.thumbnail, null);
            playlistViewHolder.videoCountText.setText(playlistItem.getPlaylistVideoCount());
            playlistViewHolder.titleText.setText(playlistItem.getPlaylistName());
            playlistViewHolder.descriptionText.setText(playlistItem.getPlaylistDescription());
            // The view count text is filled, but the view is hidden right after on every bind.
            playlistViewHolder.viewsText.setText(playlistItem.getPlaylistViews() + " izlenme");
            playlistViewHolder.viewsText.setVisibility(View.GONE);

        } catch (Exception e) {
            // Bind errors are logged with the stack trace, and the row keeps whatever was set
            // before the failure.
            Log.e("WEB.TV", e.getLocalizedMessage(), e);
        }
    }
}
