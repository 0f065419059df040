/*
 * Caches a direct-message entry and fixes its look at construction: the type icon is set to the
 * white messages image tinted blue, and the detail text is made visible. The type icon field is
 * private, so that styling cannot be changed from outside.
 */
package soldevia.web.tv.viewholder;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import soldevia.web.tv.R;

public class MessageViewHolder extends RecyclerView.ViewHolder {

    public View rootView;
    public ImageView userPhoto;
    private ImageView notificationType;
    public TextView userName;
    public TextView notificationDetail;
    public TextView notificationDetailText;
    public TextView notificationTime;

    public MessageViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        try {
            userPhoto = (ImageView) rootView.findViewById(R.id.ivUserPhoto);
            notificationType = (ImageView) rootView.findViewById(R.id.ivNotificationType);
            userName = (TextView) rootView.findViewById(R.id.tvUserName);
            notificationDetail = (TextView) rootView.findViewById(R.id.tvNotificationDetail);
            notificationDetailText = (TextView) rootView.findViewById(R.id.tvNotificationDetailText);
            notificationTime = (TextView) rootView.findViewById(R.id.tvNotificationTime);
            // These calls need every lookup above to have succeeded; a missing view throws here,
            // is logged, and leaves the row with its default icon and visibility.
            notificationType.setImageResource(R.mipmap.ic_messages_white);
            notificationType.setColorFilter(rootView.getResources().getColor(R.color.color_blue));
            notificationDetailText.setVisibility(View.VISIBLE);


        } catch (Exception ex) {
            Log.e("WEB.TV", ex.getLocalizedMessage());

        }
    }
}
