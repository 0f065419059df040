package soldevia.web.tv.viewholder;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import soldevia.web.tv.R;

/**
 * This class is used to hold views of conference/broadcast chat user
 * recycler view item for caching
 */
public class ChatUserViewHolder extends RecyclerView.ViewHolder {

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
     * Reference to block button
     */
    public ImageButton blockButton;

    /**
     * Reference to mute button
     */
    public ImageButton muteButton;

    /**
     * Reference to moderator button
     */
    public ImageButton moderatorButton;

    /**
     * Constructor of this view holder
     * @param item this view holder's parent view
     */
    public ChatUserViewHolder(View item) {
        super(item);

        // Hides RecyclerView.ViewHolder.itemView; both reference item.
        this.itemView = item;

        // Failures are logged with the exception attached, so the stack trace reaches logcat.
        // Fields after the failing lookup stay null, and a missing id gives a null field.
        try {
            this.userPhoto = (ImageView)this.itemView.findViewById(R.id.ivUserPhoto);
            this.userNameText = (TextView)this.itemView.findViewById(R.id.tvUserName);
            this.blockButton = (ImageButton)this.itemView.findViewById(R.id.ibtnUserBlock);
            this.muteButton = (ImageButton)this.itemView.findViewById(R.id.ibtnUserMute);
            this.moderatorButton = (ImageButton)this.itemView.findViewById(R.id.ibtnUserModerator);
        } catch (Exception ex) {
            Log.e("WEB.TV", ex.getLocalizedMessage(), ex);
        }
    }
}
