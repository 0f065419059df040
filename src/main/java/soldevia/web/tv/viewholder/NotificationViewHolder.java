/*
 * Caches a comment notification row and styles it once: the type icon gets the comment image
 * tinted with the campaign-info green, and the detail text is shown. It looks up the same ids as
 * MessageViewHolder; only the icon, its tint and the public access of the type icon differ.
 */
package soldevia.web.tv.viewholder;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import soldevia.web.tv.R;

public class NotificationViewHolder extends RecyclerView.ViewHolder {

    public View rootView;
    public ImageView userPhoto;
    public ImageView notificationType;
    public TextView userName;
    public TextView notificationDetail;
    public TextView notificationDetailText;
    public TextView notificationTime;

    public NotificationViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        try {
            userPhoto = (ImageView) rootView.findViewById(R.id.ivUserPhoto);
            notificationType = (ImageView) rootView.findViewById(R.id.ivNotificationType);
            userName = (TextView) rootView.findViewById(R.id.tvUserName);
            notificationDetail = (TextView) rootView.findViewById(R.id.tvNotificationDetail);
            notificationDetailText = (TextView) rootView.findViewById(R.id.tvNotificationDetailText);
            notificationTime = (TextView) rootView.findViewById(R.id.tvNotificationTime);
            notificationType.setImageResource(R.mipmap.ic_comment);
            // getColor with a resource id returns the packed ARGB value, which setColorFilter then
            // applies over the icon.
            notificationType.setColorFilter(rootView.getResources().getColor(R.color.green_campaign_info));
            notificationDetailText.setVisibility(View.VISIBLE);


        } catch (Exception ex) {
            Log.e("WEB.TV", ex.getLocalizedMessage());

        }
    }
}
