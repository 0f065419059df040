/*
 * Backs an editable playlist list whose rows can be dragged into a new order or swiped away. The
 * adapter keeps its own list of the playlist's video items. Each drag step reorders that list
 * through onItemMove, and only onDrop sends the whole resulting order to the server together with
 * the playlist id. A dismissed row is removed on the server first and then from the local list. A
 * drag starts when the row's handle icon is pressed, which hands that row's holder to the drag
 * listener.
 */
package soldevia.web.tv.adapter;

import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import soldevia.web.tv.R;
import soldevia.web.tv.listeners.ItemTouchHelperAdapter;
import soldevia.web.tv.listeners.ItemTouchHelperViewHolder;
import soldevia.web.tv.listeners.OnStartDragListener;
import soldevia.web.tv.model.PlaylistVideoItem;
import soldevia.web.tv.services.API;
import soldevia.web.tv.viewholder.VideoItemViewHolder;

public class AdapterPlaylistDraggable extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
		ItemTouchHelperAdapter {

	/**
	 * Filled from the constructor's list with addAll, so reordering and removal change only this
	 * list and never the caller's.
	 */
	private final List<PlaylistVideoItem> items = new ArrayList<>();
	private final OnStartDragListener dragListener;
	private final String playlistId;

	public AdapterPlaylistDraggable(
			OnStartDragListener dragListener, String playlistId,
			ArrayList<PlaylistVideoItem> videoList) {
		this.dragListener = dragListener;
		items.addAll(videoList);
		this.playlistId = playlistId;

	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater
				.from(parent.getContext());
		View rowView = inflater.inflate(R.layout.layout_playlist_editable_item,
				parent, false);
		return new VideoItemViewHolder(rowView);
	}

	@Override
	public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
		PlaylistVideoItem video = items.get(position);
		final VideoItemViewHolder itemViewHolder = (VideoItemViewHolder) viewHolder;

		itemViewHolder.titleText.setText(video.getVideoName());

		itemViewHolder.handleIcon.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// getActionMasked strips the pointer index bits before the comparison, so only the
				// first press on the handle starts a drag. Returning false leaves the event
				// unconsumed, so other touch handling still sees it.
				if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
					dragListener.onStartDrag(viewHolder);
				}
				return false;
			}
		});

	}

	@Override
	public final int getItemCount() {
		return items.size();
	}

	@Override
	public boolean onItemMove(int fromPosition, int toPosition) {
		// Swap exchanges only the two positions, so the order stays intact when each call moves
		// one slot. For example, A,B,C with a move from 0 to 1 gives B,A,C, and a further move
		// from 1 to 2 gives B,C,A.
		Collections.swap(items, fromPosition, toPosition);
		notifyItemMoved(fromPosition, toPosition);
		return true;
	}

	@Override
	public void onDrop(Integer from, Integer to) {
		// The from and to values are not used; the full current order is sent instead. Each pass
		// appends the id and then overwrites index i with its string form. For example, items with
		// ids 7 and 9 end as ["7","9"], which is sent under ids with the playlist id.
		JSONArray jsonArray = new JSONArray();
		RequestParams params = new RequestParams();
		int i = 0;
		for (PlaylistVideoItem item : items) {
			new StringBuilder("onItemMove: ").append(i).append(",").append(item.getVideoId()).append(",").append(item.getVideoName());
			jsonArray.put(item.getVideoId());
			try {
				jsonArray.put(i,item.getVideoId().toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			i++;
		}
		params.put("ids", jsonArray);
		params.put("playlistId", playlistId);
		API.playlistUpdateRank(params);
	}

	@Override
	public void onItemDismiss(int position) {
		// The item is read before removal, because its id is needed for the server call.
		// notifyItemRemoved then lets the rows below shift up without rebinding everything.
		PlaylistVideoItem video = items.get(position);
		new StringBuilder("onItemDismiss: playlistden silinen video:").append(video.getVideoId());
		API.playlistRemoveVideo(playlistId, video.getVideoId());
		items.remove(position);
		notifyItemRemoved(position);
	}

	public static class ItemViewHolder extends RecyclerView.ViewHolder
			implements ItemTouchHelperViewHolder {

		protected ItemViewHolder() {
			super(null);
		}

		@Override
		public void onItemSelected() {
			itemView.setBackgroundColor(-3355444);
		}

		@Override
		public void onItemClear() {
			itemView.setBackgroundColor(0);
		}
	}
}
