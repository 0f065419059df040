/*
 * Looks up the photo, name and accept and reject buttons of an incoming-call row once, so an
 * adapter can bind them without repeated searches.
 */
package soldevia.web.tv.viewholder;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import soldevia.web.tv.R;

public class ConferenceIncomingCallViewHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public ImageView userPhoto;
    public TextView userName;
    public ImageButton acceptCallButton;
    public ImageButton rejectCallButton;

    public ConferenceIncomingCallViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        // findViewById gives null for an absent id, and that null is stored without error; only a
        // failed cast reaches the catch, and it leaves the fields after it null.
        try {
            userPhoto = (ImageView) rootView.findViewById(R.id.ivUserPhoto);
            userName = (TextView) rootView.findViewById(R.id.tvUserName);
            acceptCallButton = (ImageButton) rootView.findViewById(R.id.ibtnAcceptCall);
            rejectCallButton = (ImageButton) rootView.findViewById(R.id.ibtnRejectCall);

        } catch (Exception ex) {
            Log.e("WEB.TV", ex.getLocalizedMessage(), ex);

        }
    }
}
