/*
 * Lists the application-wide channels for selection and reports a tap as an EventSelectChannel
 * posted on the EventBus instead of calling the API. The event carries the row's position and the
 * current multiSelect flag. Rows are read live from Application.getInstance().channels and use the
 * same layout and holder shape as the other selection adapters in this package.
 */
package soldevia.web.tv.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.RequestCreator;

import org.greenrobot.eventbus.EventBus;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;
import soldevia.web.tv.events.EventSelectChannel;
import soldevia.web.tv.model.ChannelItem;
import soldevia.web.tv.utils.PicassoBigCache;

public class AdapterSelectChannelRecyclerView extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Read inside the click listener when the row is tapped, not when it is bound, so changing
	 * this public flag takes effect without rebinding any row.
	 */
	public boolean multiSelect = false;

	public AdapterSelectChannelRecyclerView() {
	}

	@Override
	public final int getItemCount() {
		return Application.getInstance().channels.size();
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View rowView = inflater.inflate(R.layout.layout_select_channel, parent, false);
		return new SelectChannelViewHolder(rowView);
	}



	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
		// Failures such as an out-of-range position are logged, and the row is left as far as
		// binding got.
		try {
			ChannelItem channelItem = Application.getInstance().channels.get(position);
			SelectChannelViewHolder itemViewHolder = (SelectChannelViewHolder) viewHolder;
			itemViewHolder.name.setText(channelItem.getChannelName());
			itemViewHolder.followers.setText(channelItem.getChannelFollowersText());

			RequestCreator channelSmallThumb = PicassoBigCache.INSTANCE.getPicassoBigCache(Application.getInstance().getApplicationContext()).load(channelItem.getChannelLogo());
			channelSmallThumb.noFade();
			channelSmallThumb.fit();
			channelSmallThumb.centerCrop().into(itemViewHolder.logo, null);


			itemViewHolder.container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The event identifies the channel only by its bind-time index into the shared
					// channels list, not by the channel's id.
					EventBus.getDefault().post(new EventSelectChannel(position, multiSelect));
				}
			});
		} catch (Exception ex) {
			Log.e("WEB.TV", String.valueOf(ex.getLocalizedMessage()));
		}
	}

	/**
	 * Same view lookups as the other selection holders: they are resolved once per inflated row
	 * and reused on every bind.
	 */
	public class SelectChannelViewHolder extends RecyclerView.ViewHolder {
		public ImageView logo = null;
		public TextView name;
		public TextView followers;
		private LinearLayout container;
		public View rootView;


		public SelectChannelViewHolder(View itemView) {
			super(itemView);
			this.rootView = super.itemView;
			logo = (ImageView) this.rootView.findViewById(R.id.ivChannelLogo);
			name = (TextView) this.rootView.findViewById(R.id.tvChannelName);
			followers = (TextView) this.rootView.findViewById(R.id.tvChannelFollowers);
			container = (LinearLayout) this.rootView.findViewById(R.id.llChannelContainer);
		}
	}
}
