/*
 * Caches a home-screen category row: its title icon, category and channel titles, two nested
 * RecyclerViews for videos and channels, and a show-all button.
 */
package soldevia.web.tv.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import soldevia.web.tv.R;

public class MainCategoriesViewHolder extends RecyclerView.ViewHolder {
    public ImageView titleIcon = null;
    public TextView categoryTitle;
    public TextView channelTitle;
    public RecyclerView categoryVideos;
    public RecyclerView categoryChannels;
    public ImageButton showAllButton;

    /**
     * This initializer runs right after super(itemView) returns and before the lookups below, so
     * rootView already holds the row view when they search it.
     */
    private View rootView= itemView;

    public MainCategoriesViewHolder(View itemView) {
        super(itemView);
        titleIcon = (ImageView) rootView.findViewById(R.id.ivTitleIcon);
        categoryTitle = (TextView) rootView.findViewById(R.id.tvCategoryTitle);
        channelTitle = (TextView) rootView.findViewById(R.id.tvChannelTitle);
        categoryVideos = (RecyclerView) rootView.findViewById(R.id.rvCategoryVideo);
        categoryChannels = (RecyclerView) rootView.findViewById(R.id.rvCategoryChannel);
        showAllButton = (ImageButton) rootView.findViewById(R.id.ibtnShowAll);


    }
}
