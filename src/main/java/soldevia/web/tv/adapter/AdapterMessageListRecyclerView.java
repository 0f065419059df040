/*
 * Binds MessageItem objects to notification-style rows showing the sender, message text, a
 * time-ago string and the sender's photo, loaded through the shared Picasso cache.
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
import soldevia.web.tv.model.MessageItem;
import soldevia.web.tv.utils.PicassoBigCache;
import soldevia.web.tv.viewholder.MessageViewHolder;

public class AdapterMessageListRecyclerView
		extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Must not be null, because getItemCount calls size() on it directly.
	 */
	private ArrayList<MessageItem> messages;

	public AdapterMessageListRecyclerView(final ArrayList<MessageItem> messages) {
		this.messages = messages;
	}

	@Override
	public int getItemCount() {
		return this.messages.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_notification_item, parent, false);
		return new MessageViewHolder(v);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
		// Any error is logged and leaves the row partly filled.
		try{
			final MessageViewHolder holder = (MessageViewHolder) viewHolder;
			final MessageItem messageItem = this.messages.get(position);
			holder.notificationDetail.setText(messageItem.getMessageSender());
			holder.notificationDetailText.setText(messageItem.getMessageText());
			holder.notificationTime.setText(messageItem.getMessageTimeAgo());
			// Cancelling any pending load for this ImageView and clearing it first keeps a
			// recycled row from showing, or later receiving, the previous message's photo.
			PicassoBigCache.INSTANCE.getPicassoBigCache(Application.getInstance().getApplicationContext()).cancelRequest(holder.userPhoto);
			holder.userPhoto.setImageDrawable(null);
			final RequestCreator request = PicassoBigCache.INSTANCE.getPicassoBigCache(Application.getInstance().getApplicationContext()).load(messageItem.getMessageLogo());
			request.noFade();
			request.fit();
			request.centerCrop().into(holder.userPhoto, null);
		}catch (Exception ex){
			Log.e("WEB.TV",String.valueOf(ex.getLocalizedMessage()));
		}
	}
}
