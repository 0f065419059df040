/*
 * Caches a recommended-user card: its photo, full name, mutual friend count, friendship button,
 * the llGoToUserDetail layout and the card as a RecommedUserLayoutItem.
 */
package soldevia.web.tv.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import soldevia.web.tv.R;
import soldevia.web.tv.customview.RecommedUserLayoutItem;

public class RecommedUsersViewHolder extends RecyclerView.ViewHolder {

    public ImageView logo = null;
    public TextView fullNameText;
    public TextView mutualFriendCountText;
    public Button friendshipButton;
    public LinearLayout detailLayout;
    public RecommedUserLayoutItem userItem;

    public View rootView;

    public RecommedUsersViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        logo = (ImageView) rootView.findViewById(R.id.ivUserLogo);
        fullNameText = (TextView) rootView.findViewById(R.id.tvFullName);
        mutualFriendCountText = (TextView) rootView.findViewById(R.id.tvMutualFriendCount);
        detailLayout = (LinearLayout) rootView.findViewById(R.id.llGoToUserDetail);
        friendshipButton = (Button) rootView.findViewById(R.id.btnFriendshipRequest);
        // Casting to the custom RecommedUserLayoutItem needs the layout to declare that class for
        // this id; there is no try block, so a mismatch throws from the constructor instead of
        // being logged.
        userItem = (RecommedUserLayoutItem) rootView.findViewById(R.id.llRecommedUser);

    }
}
