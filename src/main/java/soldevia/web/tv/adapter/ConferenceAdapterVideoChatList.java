/*
 * Shows one remote video per media stream by drawing each stream's first video track into the
 * row's renderer view. Because RecyclerView reuses holders, two maps record which track and
 * renderer each holder currently holds, so a rebind can detach the old renderer before attaching a
 * new one. Every created holder is also kept in a list. When the adapter leaves the RecyclerView,
 * each renderer is taken off its track and each holder is released. Tapping a row posts its
 * position as the selected video user on the default EventBus.
 */
package soldevia.web.tv.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.webrtc.MediaStream;
import org.webrtc.VideoRenderer;
import org.webrtc.VideoTrack;

import soldevia.web.tv.R;
import soldevia.web.tv.events.ConferenceEventSelectVideoChatUser;
import soldevia.web.tv.model.ConferenceUser;
import soldevia.web.tv.viewholder.ConferenceVideoChatUserViewHolder;

public class ConferenceAdapterVideoChatList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<MediaStream> streams = new ArrayList<>();
    /**
     * Read at the same index as streams, so it needs an entry for every stream index. Otherwise
     * the bind throws and the exception is logged.
     */
    private ArrayList<ConferenceUser> users = new ArrayList<>();
    private int position = 0;
    /**
     * Applied only to row 0 during bind.
     */
    private boolean mirror = true;
    /**
     * Keyed by holder rather than position, because a holder moves between positions as rows are
     * recycled.
     */
    private final HashMap<RecyclerView.ViewHolder, VideoTrack> boundTracks = new HashMap<>();
    private final HashMap<RecyclerView.ViewHolder, VideoRenderer> boundRenderers = new HashMap<>();
    /**
     * Every holder this adapter has created, including ones not currently on screen.
     */
    private final ArrayList<ConferenceVideoChatUserViewHolder> holders = new ArrayList<>();

    public ConferenceAdapterVideoChatList(ArrayList<MediaStream> streams, ArrayList<ConferenceUser> users, boolean mirror) {
        this.streams = streams;
        this.users = users;
        this.mirror = mirror;
    }

    @Override
    public final int getItemCount() {
        return streams.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.conference_layout_video_chat_user_item, parent, false);
        ConferenceVideoChatUserViewHolder nvh = new ConferenceVideoChatUserViewHolder(v);
        // Recorded so onDetachedFromRecyclerView can release the holder even after it has scrolled
        // off screen.
        holders.add(nvh);
        return nvh;
    }

    /**
     * The screen sets a new adapter on every change of the lists and takes it off when it goes,
     * so this adapter's holders are not used again: their renderers leave the tracks and are
     * released.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        for (ConferenceVideoChatUserViewHolder holder : holders) {
            // Only holders with a recorded track have a renderer to remove. Holders that were
            // never bound are just released.
            if (boundTracks.containsKey(holder))
                boundTracks.get(holder).removeRenderer(boundRenderers.get(holder));
            holder.release();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            final MediaStream stream = streams.get(position);
            final ConferenceUser user = users.get(position);
            ConferenceVideoChatUserViewHolder videoChatUserViewHolder = (ConferenceVideoChatUserViewHolder) holder;
            // Only the first video track is drawn. A stream without video throws here. Each bind
            // removes the holder's previous renderer before adding a new one to the track.
            VideoTrack previousTrack = boundTracks.remove(holder);
            VideoRenderer previousRenderer = boundRenderers.remove(holder);
            if (previousTrack != null && previousRenderer != null) {
                try {
                    // Wrapped in its own try so a failure to detach the old renderer does not stop
                    // the new track from being attached.
                    previousTrack.removeRenderer(previousRenderer);
                } catch (Exception e) {
                    Log.e("WEB.TV", e.getLocalizedMessage(), e);
                }
            }
            VideoTrack track = stream.videoTracks.get(0);
            VideoRenderer renderer = new VideoRenderer(videoChatUserViewHolder.remoteRenderer);
            track.addRenderer(renderer);
            // Recorded right after adding, so the next bind or the detach can remove exactly this
            // renderer.
            boundTracks.put(holder, track);
            boundRenderers.put(holder, renderer);
            videoChatUserViewHolder.remoteRenderLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new StringBuilder("position: ").append(position);
                    // Posts the position captured at bind. The receiver maps it back to the same
                    // index in streams and users.
                    EventBus.getDefault().post(new ConferenceEventSelectVideoChatUser(position));
                }
            });
            // Only row 0 gets the mirror flag. Other rows are drawn unmirrored.
            videoChatUserViewHolder.remoteRenderer.setMirror(position == 0 && mirror);
        } catch (Exception ex) {
            Log.e("WEB.TV", ex.getLocalizedMessage(), ex);
        }
    }


}
