package soldevia.web.tv.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import soldevia.web.tv.R;

/**
 * This class is used to hold a single channel logo
 * container
 */
public class ChannelLogoViewHolder extends RecyclerView.ViewHolder {

    /**
     * Parent view of this item
     */
    private View itemView;
    /**
     * Reference to the logo image
     */
    public ImageView logoImage = null;

    /**
     * Reference to channel item layout
     */
    public LinearLayout itemLayout;

    /**
     * Constructor of view holder
     * @param item the parent view of this view holder to hold
     */
    public ChannelLogoViewHolder(View item) {
        // Nothing here catches errors: a view of the wrong type throws ClassCastException out of
        // the constructor. A missing id leaves the field null.
        super(item);
        this.itemView = item;

        logoImage = (ImageView)itemView.findViewById(R.id.ivChannelLogo);
        itemLayout = (LinearLayout)itemView.findViewById(R.id.lyChannelItem);
    }
}
