/*
 * Caches the views of a watch-history video row: thumbnail, length, title, a user-behaviour line,
 * view count, an action icon and the layouts around them. Unlike the conference holders, these
 * lookups have no try block, so a view of the wrong type throws out of the constructor to the code
 * creating the row.
 */
package soldevia.web.tv.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import soldevia.web.tv.R;

public class HistoryContentViewHolder extends RecyclerView.ViewHolder {
    public ImageView thumbnail = null;
    public TextView lengthText;
    public TextView titleText;
    public TextView behaviourText;
    public TextView viewsText;
    public LinearLayout itemLayout;
    public LinearLayout textsLayout;
    public LinearLayout actionLayout;
    public FrameLayout itemFrame;
    public ImageView handleIcon;

    public ImageView actionIcon;

    public View rootView;


    public HistoryContentViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        thumbnail = (ImageView) rootView.findViewById(R.id.ivVideoThumb);
        actionIcon = (ImageView) rootView.findViewById(R.id.ivActionIcon);
        lengthText = (TextView) rootView.findViewById(R.id.tvVideoLength);
        titleText = (TextView) rootView.findViewById(R.id.tvVideoTitle);
        behaviourText = (TextView) rootView.findViewById(R.id.tvUserBehaviour);
        viewsText = (TextView) rootView.findViewById(R.id.tvVideoViews);
        itemLayout = (LinearLayout) rootView.findViewById(R.id.lyVideoItem);
        textsLayout = (LinearLayout) rootView.findViewById(R.id.llVideoTexts);
        actionLayout = (LinearLayout) rootView.findViewById(R.id.llAction);
        itemFrame = (FrameLayout) rootView.findViewById(R.id.flVideoItem);
        // The handle view is optional in the layout: when ivHandle is absent, handleIcon stays
        // null, so code that reads it has to check for null first.
        if (rootView.findViewById(R.id.ivHandle) != null) {
            handleIcon = (ImageView) rootView.findViewById(R.id.ivHandle);
        }

    }


}
