/*
 * Shows a user's history entries as rows whose look depends on each entry's behaviour type. Each
 * bind first restores the views that the search layout hides. It then attaches a
 * HistoryActionListener for that entry and position, which serves both the overflow popup menu and
 * a tap on the row. The switch fills the row: video entries show a thumbnail, length, title and
 * view count, searches show the keyword with a search icon, and comments add a comment icon in the
 * action area. Images go through the shared PicassoBigCache instance.
 */
package soldevia.web.tv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;
import soldevia.web.tv.listeners.HistoryActionListener;
import soldevia.web.tv.model.HistoryUsage;
import soldevia.web.tv.model.UserBehaviourType;
import soldevia.web.tv.utils.PicassoBigCache;
import soldevia.web.tv.utils.Util;
import soldevia.web.tv.viewholder.HistoryContentViewHolder;

public class AdapterUserHistoryPageTabRV extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference; positions index it directly, and its size is the item count.
     */
    private final ArrayList<HistoryUsage> historyUsages;
    private final UserBehaviourType behaviourType;
    /**
     * Used to look up the views suffix string for video rows.
     */
    private final Context context;

    public AdapterUserHistoryPageTabRV(final ArrayList<HistoryUsage> historyUsages,
            final UserBehaviourType behaviourType,
            final Context context) {
        this.historyUsages = historyUsages;
        this.behaviourType = behaviourType;
        this.context = context;

    }

    @Override public final int getItemCount() {
        return historyUsages.size();
    }

    @Override public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_history_content, parent, false);
        return new HistoryContentViewHolder(v);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        try {
            final HistoryContentViewHolder historyContentViewHolder = (HistoryContentViewHolder) viewHolder;
            HistoryUsage historyUsage = historyUsages.get(position);
            historyContentViewHolder.behaviourText
                    .setText(historyUsage.getUserBehaviour().getTimeAgo());
            // The cast requires textsLayout's parent to be a LinearLayout. Each branch changes
            // this same params object and sets it back so the new margins take effect.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) historyContentViewHolder
                    .textsLayout.getLayoutParams();
            // Reset before the switch because the search branch hides the frame and the views text.
            historyContentViewHolder.itemFrame.setVisibility(View.VISIBLE);
            historyContentViewHolder.viewsText.setVisibility(View.VISIBLE);
            // One listener per bind, tied to this entry and its position, and shared by the popup
            // menu and the row tap.
            final HistoryActionListener listener =
                    new HistoryActionListener(historyUsage, position);
            // Replaced on each bind, so a recycled row's menu acts on its current entry.
            historyContentViewHolder.handleIcon.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(final View view) {
                    Util.createPopupListener(
                            historyContentViewHolder.handleIcon, R.menu.history_popup_actions,
                            listener);
                }
            });

            historyContentViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(final View v) {
                    listener.actionGoToDetail();
                }
            });

            // Cases are matched on the entry's own type, not on the adapter's behaviourType field.
            switch (historyUsage.getUserBehaviour().getType()) {
                // With no break, watchVideo falls through into the like branch, so watched and
                // liked videos are laid out the same way.
                case watchVideo: {
                }

                case like: {
                    new StringBuilder("onBindViewHolder:historyUsage ")
                            .append(historyUsage.getVideoInfo().getVideoThumb());
                    historyContentViewHolder.lengthText
                            .setText(historyUsage.getVideoInfo().getVideoLength());
                    historyContentViewHolder.titleText
                            .setText(historyUsage.getVideoInfo().getVideoName());
                    historyContentViewHolder.viewsText
                            .setText(historyUsage.getVideoInfo().getVideoViews() + " " + Util
                                    .getResourceString("str_views", this.context));

                    RequestCreator request = PicassoBigCache.INSTANCE
                            .getPicassoBigCache(Application.getInstance().getApplicationContext())
                            .load(historyUsage.getVideoInfo().getVideoThumb());
                    request.noFade();
                    request.into(historyContentViewHolder.thumbnail, null);
                    // Video rows hide the action area and get 13 pixel side margins, since
                    // setMargins takes pixels. Each branch sets its own margins because the params
                    // carry over from the row's last bind.
                    historyContentViewHolder.actionLayout.setVisibility(View.GONE);
                    params.setMargins(13, 0, 13, 0);
                    historyContentViewHolder.textsLayout.setLayoutParams(params);
                    break;
                }
                case search: {
                    params.setMargins(0, 0, 0, 0);
                    historyContentViewHolder.textsLayout.setLayoutParams(params);
                    historyContentViewHolder.actionLayout.setVisibility(View.VISIBLE);
                    // Searches show only the keyword and an icon, so the thumbnail frame and view
                    // count are hidden here; the top of the next bind restores them.
                    historyContentViewHolder.itemFrame.setVisibility(View.GONE);
                    historyContentViewHolder.titleText.setText(historyUsage.getKeyword());
                    historyContentViewHolder.viewsText.setVisibility(View.GONE);

                    RequestCreator request = PicassoBigCache.INSTANCE
                            .getPicassoBigCache(Application.getInstance().getApplicationContext())
                            .load(R.drawable.ic_search_gray);
                    request.noFade();
                    request.into(historyContentViewHolder.actionIcon, null);
                    break;
                }
                case comment: {
                    new StringBuilder("onBindViewHolder:historyUsage ")
                            .append(historyUsage.getVideoInfo().getVideoThumb());
                    historyContentViewHolder.lengthText
                            .setText(historyUsage.getVideoInfo().getVideoLength());
                    historyContentViewHolder.titleText
                            .setText(historyUsage.getVideoInfo().getVideoName());
                    historyContentViewHolder.viewsText
                            .setText(historyUsage.getVideoInfo().getVideoViews() + " " + Util
                                    .getResourceString("str_views", this.context));

                    RequestCreator request = PicassoBigCache.INSTANCE
                            .getPicassoBigCache(Application.getInstance().getApplicationContext())
                            .load(historyUsage.getVideoInfo().getVideoThumb());
                    request.noFade();
                    request.into(historyContentViewHolder.thumbnail, null);
                    // Comment rows keep zero margins and show the action area beside the video
                    // details.
                    params.setMargins(0, 0, 0, 0);
                    historyContentViewHolder.textsLayout.setLayoutParams(params);
                    historyContentViewHolder.actionLayout.setVisibility(View.VISIBLE);
                    // Pads the comment icon by 16 pixels on each side inside the action icon view.
                    final int padding = 16;
                    historyContentViewHolder.actionIcon
                            .setPadding(padding, padding, padding, padding);

                    RequestCreator iconRequest = PicassoBigCache.INSTANCE
                            .getPicassoBigCache(Application.getInstance().getApplicationContext())
                            .load(R.mipmap.ic_comment_select);
                    iconRequest.noFade();
                    iconRequest.into(historyContentViewHolder.actionIcon, null);
                    break;
                }
            }

        } catch (Exception e) {
            // A failure anywhere, such as a null video info on a video entry, is logged and leaves
            // the row partly bound.
            Log.e("WEB.TV", String.valueOf(e.getLocalizedMessage()));
        }
    }
}
