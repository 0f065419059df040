/*
 * Connects ItemTouchHelper gestures to an adapter: long-press drags move items step by step
 * through onItemMove, swipes remove one through onItemDismiss, and when a drag ends the adapter
 * gets a single onDrop with the starting and final positions. The two nullable position fields
 * carry one drag across its many onMove calls and are reset in clearView, so they are null again
 * when the next gesture begins. View holders that implement the highlight interface are told when
 * they are picked up and when they are released.
 */
package soldevia.web.tv.listeners;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final ItemTouchHelperAdapter itemTouchAdapter;

    private Integer dragFromPosition = null;
    private Integer dragToPosition = null;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        super();
        itemTouchAdapter = adapter;
    }

    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Grids allow dragging in all four directions and no swiping; any other layout drags
        // vertically and swipes toward start or end.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT,
                    0);
        }

        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public final boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public final boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Holders whose view types differ never swap; returning false leaves both in place.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        // Only the first move of a drag records its origin, so after moves 2 to 3 and 3 to 4 the
        // stored pair is 2 and 4.
        if (dragFromPosition == null) {
            dragFromPosition = source.getAdapterPosition();
        }
        dragToPosition = target.getAdapterPosition();

        itemTouchAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());

        return true;
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        itemTouchAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public final void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof ItemTouchHelperViewHolder) {
                ItemTouchHelperViewHolder itemViewHolder = (ItemTouchHelperViewHolder) viewHolder;
                itemViewHolder.onItemSelected();
            }
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        // Swipes fade the row in onChildDraw, so full opacity is restored here before the view is
        // reused.
        viewHolder.itemView.setAlpha(1.0f);

        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            ItemTouchHelperViewHolder itemViewHolder =
                    (ItemTouchHelperViewHolder) viewHolder;
            itemViewHolder.onItemClear();
        }

        // A swipe with no moves leaves both null, so onDrop fires only after at least one accepted
        // move; a drag that returns home, 2 to 3 then 3 to 2, still reports 2 and 2.
        if (dragFromPosition != null && dragToPosition != null) {
            itemTouchAdapter.onDrop(dragFromPosition, dragToPosition);
        }
        dragToPosition = dragFromPosition = null;
    }

    @Override
    public final void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Opacity falls with distance: a dX of -300 on a 600-pixel row gives 1 - 0.5 = 0.5.
            float alpha = 1.0f - Math.abs(dX) / viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

}
