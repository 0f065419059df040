package soldevia.web.tv.viewholder;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import soldevia.web.tv.R;

/**
 * View holder class for chat message items
 */
public class ChatMessageItemViewHolder extends RecyclerView.ViewHolder {

	/**
	 * Parent view
	 */
	private View itemView;

	/**
	 * User photo image view
	 */
	public ImageView userPhoto;

	/**
	 * Message text view
	 */
	public TextView messageText;

	/**
	 * User name text view
	 */
	public TextView userNameText;

	/**
	 * Constructor of view holder
	 * @param item the parent view to hold
	 */
	public ChatMessageItemViewHolder(View item) {
		super(item);

		// Hides RecyclerView.ViewHolder.itemView with the same view.
		this.itemView = item;

		// A mismatched view type is logged without its stack trace, and fields after the failing
		// lookup stay null.
		try {
			this.userPhoto = (ImageView)this.itemView.findViewById(R.id.ivUserPhoto);
			this.messageText = (TextView)this.itemView.findViewById(R.id.tvMessage);
			this.userNameText = (TextView)this.itemView.findViewById(R.id.tvUserName);
		} catch (Exception ex) {
			Log.e("WEB.TV", ex.getLocalizedMessage());
		}
	}
}
