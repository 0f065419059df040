/*
 * Caches a recommended-channel card: its logo, name, follower count, subscribe button, the
 * llGoToChannelDetail layout and the card itself as a RecommedChannelLayoutItem.
 */
package soldevia.web.tv.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import soldevia.web.tv.R;
import soldevia.web.tv.customview.RecommedChannelLayoutItem;

public class RecommedChannelsViewHolder extends RecyclerView.ViewHolder {

    public ImageView logo = null;
    public TextView nameText;
    public TextView followersText;
    public Button subscribeButton;
    public LinearLayout detailLayout;
    public RecommedChannelLayoutItem channelItem;

    public View rootView;

    public RecommedChannelsViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        logo = (ImageView) rootView.findViewById(R.id.imgChannelLogo);
        nameText = (TextView) rootView.findViewById(R.id.tvChannelName);
        followersText = (TextView) rootView.findViewById(R.id.tvChannelFollowers);
        subscribeButton = (Button) rootView.findViewById(R.id.btnSubscribeChannel);
        detailLayout = (LinearLayout) rootView.findViewById(R.id.llGoToChannelDetail);
        // The card view is cast to the custom RecommedChannelLayoutItem type, so the layout must
        // declare that class for this id; with no try block, a mismatch throws out of the
        // constructor.
        channelItem = (RecommedChannelLayoutItem) rootView.findViewById(R.id.llRecommedChannel);

    }
}
