/*
 * Caches a conference participant row's photo, name and end-call button, found once from the row
 * view at construction.
 */
package soldevia.web.tv.viewholder;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import soldevia.web.tv.R;

public class ConferenceUserListViewHolder extends RecyclerView.ViewHolder {

    public View rootView;
    public ImageView userPhoto;
    public TextView userName;
    public ImageButton endCallButton;

    public ConferenceUserListViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        // An absent id leaves its field null; a view of the wrong type throws ClassCastException,
        // which is logged and skips the remaining lookups.
        try {
            userPhoto = (ImageView) rootView.findViewById(R.id.ivUserPhoto);
            userName = (TextView) rootView.findViewById(R.id.tvUserName);
            endCallButton = (ImageButton) rootView.findViewById(R.id.ibtnEndCall);


        } catch (Exception ex) {
            Log.e("WEB.TV", ex.getLocalizedMessage(), ex);

        }
    }
}
