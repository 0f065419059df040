/*
 * Binds a compact video list with thumbnail, length, title and view count in each row. A tap
 * requests the video detail from API. The caller's list is kept as is, not copied, so changes the
 * caller makes appear only after it notifies the adapter.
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
import soldevia.web.tv.model.VideoItem;
import soldevia.web.tv.services.API;
import soldevia.web.tv.utils.PicassoBigCache;
import soldevia.web.tv.viewholder.VideoItemViewHolder;

public class AdapterVideoRecyclerView extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<VideoItem> videoItems = new ArrayList<>();

    public AdapterVideoRecyclerView(List<VideoItem> videoItems) {
        this.videoItems = videoItems;

    }

    @Override
    public final int getItemCount() {
        return videoItems.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_category_list_video_item, parent, false);
        return new VideoItemViewHolder(v);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        try {
            VideoItemViewHolder viewHolder1 = (VideoItemViewHolder) viewHolder;
            final VideoItem videoItem = videoItems.get(position);

            RequestCreator request = PicassoBigCache.INSTANCE.getPicassoBigCache(Application.getInstance().getApplicationContext()).load(videoItem.getVideoThumb());
            request.noFade();
            request.fit();
            // The thumbnail uses the shared large-cache Picasso instance, fitted and
            // center-cropped with no fade.
            request.centerCrop().into(viewHolder1.thumbnail, null);
            viewHolder1.lengthText.setText(videoItem.getVideoLength());
            viewHolder1.titleText.setText(videoItem.getVideoName());
            viewHolder1.viewsText.setText(videoItem.getVideoViewsText());
            viewHolder1.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The second argument is null, so no playlist id goes with the request, unlike
                    // the playlist adapter's call.
                    API.videoDetail(videoItem.getVideoId(), null, 8);
                }
            });

        } catch (Exception e) {
            // Only the message is logged, with no stack trace, and the row keeps whatever was set
            // before the failure.
            Log.e("WEB.TV", String.valueOf(e.getLocalizedMessage()));
        }
    }
}
