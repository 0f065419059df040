/*
 * Caches a video row's thumbnail, length, title, views, item layout and an optional handle, and
 * implements ItemTouchHelperViewHolder to highlight the row while it is selected.
 */
package soldevia.web.tv.viewholder;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import soldevia.web.tv.R;
import soldevia.web.tv.listeners.ItemTouchHelperViewHolder;

public class VideoItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
    public ImageView thumbnail = null;
    public TextView lengthText;
    public TextView titleText;
    public TextView viewsText;
    public LinearLayout itemLayout;
    public ImageView handleIcon;

    /**
     * Initialized right after super(itemView), before the constructor body searches it.
     */
    public View rootView= itemView;

    public VideoItemViewHolder(View itemView) {
        super(itemView);
        thumbnail = (ImageView) rootView.findViewById(R.id.ivVideoThumb);
        lengthText = (TextView) rootView.findViewById(R.id.tvVideoLength);
        titleText = (TextView) rootView.findViewById(R.id.tvVideoTitle);
        viewsText = (TextView) rootView.findViewById(R.id.tvVideoViews);
        itemLayout = (LinearLayout) rootView.findViewById(R.id.lyVideoItem);

        if(rootView.findViewById(R.id.ivHandle) != null)
        {
            handleIcon = (ImageView) rootView.findViewById(R.id.ivHandle);
        }

    }

    //ItemTouchHelperViewHolder interface methods
    @Override
    public void onItemSelected() {
        // Light grey marks the row as picked; onItemClear undoes this.
        itemView.setBackgroundColor(Color.LTGRAY);

    }

    @Override
    public void onItemClear() {
        // Color value 0 is fully transparent, so the row shows whatever lies behind it rather than
        // restoring any earlier background color.
        itemView.setBackgroundColor(0);

    }
}
