/*
 * Binds NotificationItem objects to rows with a photo, text, a time-ago string and a type icon
 * chosen by the notification's type id. Photos load through the shared Picasso cache, and errors
 * during binding are logged.
 */
package soldevia.web.tv.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;
import soldevia.web.tv.model.NotificationItem;
import soldevia.web.tv.utils.PicassoBigCache;
import soldevia.web.tv.viewholder.NotificationViewHolder;

public class AdapterNotificationListRecyclerView
		extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Must not be null, because getItemCount calls size() on it directly.
	 */
	private ArrayList<NotificationItem> notifications;

	public AdapterNotificationListRecyclerView(final ArrayList<NotificationItem> notifications) {
		this.notifications = notifications;
	}

	@Override
	public int getItemCount() {
		return this.notifications.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_notification_item, parent, false);
		return new NotificationViewHolder(v);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
		try {
			final NotificationViewHolder holder = (NotificationViewHolder) viewHolder;
			final NotificationItem notificationItem = this.notifications.get(position);
			final RequestCreator request = PicassoBigCache.INSTANCE.getPicassoBigCache(Application.getInstance().getApplicationContext()).load(notificationItem.getNotificationLogo());
			request.noFade();
			request.fit();
			request.centerCrop().into(holder.userPhoto, null);
			holder.notificationDetail.setText(notificationItem.getNotificationText());
			holder.notificationTime.setText(notificationItem.getNotificationTimeAgo());
			holder.notificationTime.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
				}
			});
			// A switch on a String compares with equals, so a null type id, or a null notification
			// type, throws a NullPointerException, which the catch below logs.
			switch (notificationItem.getNotificationType().getTypeId()) {
				case "live": {
					// The live icon clears any color filter, since a recycled holder may still
					// carry the blue tint set by the comment case.
					holder.notificationType.setImageResource(R.mipmap.ic_broadcast);
					holder.notificationType.clearColorFilter();
					break;
				}
				case "comment": {
					// The comment icon is tinted blue. A type id matching neither case keeps
					// whatever icon and tint the holder had from its previous row.
					holder.notificationType.setImageResource(R.mipmap.ic_comment);
					holder.notificationType.setColorFilter(holder.notificationType.getContext().getResources().getColor(R.color.color_blue));
					break;
				}
			}
		}
		catch (Exception ex) {
			Log.e("WEB.TV", String.valueOf(ex.getLocalizedMessage()));
		}
	}
}
