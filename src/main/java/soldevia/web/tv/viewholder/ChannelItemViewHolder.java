package soldevia.web.tv.viewholder;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import soldevia.web.tv.R;

/**
 * This class provides caching for recycler view items
 * to avoid unnecessary findViewById work
 */
public class ChannelItemViewHolder extends RecyclerView.ViewHolder {

	/**
	 * Parent view of this recycler view item
	 */
	public View itemView;

	/**
	 * Reference to container layout of this item
	 */
	public LinearLayout itemLayout;

	/**
	 * Reference to info container layout of this item
	 */
	public LinearLayout infoLayout;

	/**
	 * Reference to logo image view of this recycler view item
	 */
	public ImageView logoImage;

	/**
	 * Reference to menu image
	 */
	public ImageView menuImage;

	/**
	 * Reference to name text view of this recycler view item
	 */
	public TextView nameText;

	/**
	 * Reference to followers text view of this recycler view item
	 */
	public TextView followersText;
	/**
	 * Reference to views text view of this recycler view item
	 */
	public TextView viewsText;

	/**
	 * Constructor of view holder
	 * @param item the parent view of this item that this view holder holds
	 */
	public ChannelItemViewHolder(View item) {
		super(item);

		// This public field hides RecyclerView.ViewHolder.itemView. Code reading holder.itemView
		// through this type gets this field, which holds the same view.
		this.itemView = item;

		// A ClassCastException from a mismatched view type is logged, not thrown. Fields after the
		// failing lookup stay null. A missing id gives a null field without any exception.
		try {
			logoImage = (ImageView)this.itemView.findViewById(R.id.ivChannelLogo);
			nameText = (TextView)this.itemView.findViewById(R.id.tvChannelName);
			followersText = (TextView)this.itemView.findViewById(R.id.tvChannelFollowers);
			viewsText = (TextView)this.itemView.findViewById(R.id.tvChannelViews);
			itemLayout = (LinearLayout)this.itemView.findViewById(R.id.lyChannelItem);
			menuImage = (ImageView)this.itemView.findViewById(R.id.ivMenuButton);
			infoLayout = (LinearLayout)this.itemView.findViewById(R.id.llChannelInfo);
		} catch (Exception ex) {
			Log.e("WEB.TV", ex.getLocalizedMessage());
		}
	}
}
