package soldevia.web.tv.viewholder;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import soldevia.web.tv.R;

/**
 * This class is used to hold views of conference/broadcast user
 * recycler view item for caching
 */
public class ConferenceBroadcastUserViewHolder extends RecyclerView.ViewHolder {

    /**
     * parent view
     */
    public View itemView;

	/**
     * Reference to user photo image view
	 */
	public ImageView userPhoto;

    /**
     * Reference to user name text view
     */
    public TextView userNameText;

    /**
     * Reference to is in live stream checkbox
     */
    public CheckBox liveStreamCheckBox;

    /**
     * Constructor of this view holder
     * @param item this view holder's parent view
     */
    public ConferenceBroadcastUserViewHolder(View item) {
        super(item);

        // Hides RecyclerView.ViewHolder.itemView; both reference item.
        this.itemView = item;

        // A cast failure is logged with its stack trace and not rethrown. The checkbox stays null
        // if an earlier lookup fails.
        try {
            this.userPhoto = (ImageView)this.itemView.findViewById(R.id.ivUserPhoto);
            this.userNameText = (TextView)this.itemView.findViewById(R.id.tvUserName);
            this.liveStreamCheckBox = (CheckBox)this.itemView.findViewById(R.id.cbIsInLiveStream);
        } catch (Exception ex) {
            Log.e("WEB.TV", ex.getLocalizedMessage(), ex);
        }
    }
}
