/*
 * Finds a friend-request row's photo, name and accept and reject buttons once, for the adapter to
 * fill and wire.
 */
package soldevia.web.tv.viewholder;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import soldevia.web.tv.R;

public class FriendshipViewHolder extends RecyclerView.ViewHolder {

    public View rootView;
    public ImageView userPhoto;
    public TextView userName;
    public Button acceptButton;
    public Button rejectButton;

    public FriendshipViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        try {
            userPhoto = (ImageView) rootView.findViewById(R.id.ivUserPhoto);
            userName = (TextView) rootView.findViewById(R.id.tvUserName);
            acceptButton = (Button) rootView.findViewById(R.id.btnAcceptFriendRequest);
            rejectButton = (Button) rootView.findViewById(R.id.btnRejectFriendRequest);


        } catch (Exception ex) {
            // Only the message is logged, not the stack trace; a lookup that fails here leaves
            // every field after it null, and the holder is still created.
            Log.e("WEB.TV", ex.getLocalizedMessage());

        }
    }
}
