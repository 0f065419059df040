/*
 * Caches a user list row: its photo, name, item layout and menu button, plus a confirmation area
 * with accept, reject and block buttons. All lookups run in one try block, so a failure logs its
 * message and leaves the fields after it null, while those found earlier stay usable.
 */
package soldevia.web.tv.viewholder;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import soldevia.web.tv.R;

public class UserItemViewHolder extends RecyclerView.ViewHolder {

    public ImageView userPhoto;
    public TextView userName;
    private View rootView;
    public LinearLayout itemLayout;
    public ImageView menuButton;
    //confirmation decision controls
    public LinearLayout decisionLayout;
    public ImageButton acceptButton;
    public ImageButton rejectButton;
    public ImageButton blockButton;

    public UserItemViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        try {
            itemLayout = (LinearLayout) rootView.findViewById(R.id.lyUserItem);
            userPhoto = (ImageView) rootView.findViewById(R.id.ivUserPhoto);
            userName = (TextView) rootView.findViewById(R.id.tvUserName);
            menuButton = (ImageView) rootView.findViewById(R.id.ivMenuButton);
            // The decision controls are found like the rest; the constructor does not change their
            // visibility, so showing or hiding the llConfirmationDecision area happens outside
            // this class.
            decisionLayout = (LinearLayout) rootView.findViewById(R.id.llConfirmationDecision);
            acceptButton = (ImageButton) rootView.findViewById(R.id.ibtnAccept);
            rejectButton = (ImageButton) rootView.findViewById(R.id.ibtnReject);
            blockButton = (ImageButton) rootView.findViewById(R.id.ibtnBlock);


        } catch (Exception ex) {
            Log.e("WEB.TV", ex.getLocalizedMessage());

        }


    }
}
