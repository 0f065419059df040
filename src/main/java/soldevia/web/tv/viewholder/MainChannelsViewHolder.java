/*
 * Caches a channel list section's title, its nested RecyclerView of channels and a show-all
 * button.
 */
package soldevia.web.tv.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import soldevia.web.tv.R;

public class MainChannelsViewHolder extends RecyclerView.ViewHolder {
    public TextView channelListTitle;
    public RecyclerView channelList;
    public ImageButton showAllButton;

    private View rootView;

    public MainChannelsViewHolder(View itemView) {
        super(itemView);
        // rootView must be set before the lookups, which search only inside this row's view tree.
        rootView = itemView;
        channelListTitle = (TextView) rootView.findViewById(R.id.tvChannelListTitle);
        channelList = (RecyclerView) rootView.findViewById(R.id.rvChannelList);
        showAllButton = (ImageButton) rootView.findViewById(R.id.ibtnShowAll);
    }
}
