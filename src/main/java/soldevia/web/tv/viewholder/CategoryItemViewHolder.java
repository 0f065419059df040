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
public class CategoryItemViewHolder extends RecyclerView.ViewHolder {

	/**
	 * Parent view of this recycler view item
	 */
	private View itemView;

	/**
	 * Reference to container layout of this item
	 */
	public LinearLayout itemLayout;
	/**
	 * Reference to logo image view of this recycler view item
	 */
	public ImageView logoImage;
	/**
	 * Reference to title text view of this recycler view item
	 */
	public TextView titleText;

	/**
	 * Constructor of view holder
	 * @param item the parent view of this item that this view holder holds
	 */
	public CategoryItemViewHolder(View item) {
		super(item);

		// This private field hides RecyclerView.ViewHolder.itemView; both refer to item.
		this.itemView = item;

		// A view of an unexpected type throws ClassCastException. It is logged, and fields after
		// the failing lookup stay null. A missing id just gives a null field.
		try {
			logoImage = (ImageView)this.itemView.findViewById(R.id.ivCategoryItemLogo);
			titleText = (TextView)this.itemView.findViewById(R.id.tvCategoryItemText);
			itemLayout = (LinearLayout)this.itemView.findViewById(R.id.lyCategoryItem);
		} catch (Exception ex) {
			Log.e("WEB.TV", ex.getLocalizedMessage());
		}
	}
}
