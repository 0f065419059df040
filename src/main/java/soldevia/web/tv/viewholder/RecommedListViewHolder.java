/*
 * Holds a list row's header layout, found by id, plus a FeedItem slot.
 */
package soldevia.web.tv.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import soldevia.web.tv.R;
import soldevia.web.tv.customview.RecyclerViewHeaderLayout;
import soldevia.web.tv.model.FeedItem;

public class RecommedListViewHolder extends RecyclerView.ViewHolder {
    public RecyclerViewHeaderLayout headerLayout;
    /**
     * Not set by the constructor; it stays null until it is assigned from outside.
     */
    public FeedItem feedItem;


    public View rootView;

    public RecommedListViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        headerLayout = (RecyclerViewHeaderLayout) rootView.findViewById(R.id.recyclerViewHeaderLayout);
    }
}
