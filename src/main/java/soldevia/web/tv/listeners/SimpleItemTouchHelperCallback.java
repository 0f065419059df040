package soldevia.web.tv.listeners;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Calls onItemMove for every drag step, and onDrop once per gesture with the first source and the
 * last target.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final ItemTouchHelperAdapter itemTouchAdapter;

    private Integer dragFromPosition = null;
    private Integer dragToPosition = null;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        super();
        itemTouchAdapter = adapter;
    }

    @Override
    public final int a(RecyclerView recyclerView) {
        // Grids drag in all four directions with no swipe; other layouts drag vertically and swipe
        // start/end.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT,
                    0);
        }

        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public final boolean b() {
        return true;
    }

    @Override
    public final boolean c() {
        return true;
    }

    @Override
    public final boolean a(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Holders whose e differ never swap; returning false leaves both in place.
        if (source.e != target.e) {
            return false;
        }

        // Only the first step sets the start while every step moves the target, so dragging 2→3→4
        // later reports onDrop(2, 4).
        if (dragFromPosition == null) {
            dragFromPosition = source.d();
        }
        dragToPosition = target.d();

        itemTouchAdapter.onItemMove(source.d(), target.d());

        return true;
    }

    @Override
    public final void a(RecyclerView.ViewHolder viewHolder) {
        itemTouchAdapter.onItemDismiss(viewHolder.d());
    }

    @Override
    public final void a(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Selection is signalled only when a drag or swipe begins, not when returning to idle.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof ItemTouchHelperViewHolder) {
                ItemTouchHelperViewHolder itemViewHolder = (ItemTouchHelperViewHolder) viewHolder;
                itemViewHolder.onItemSelected();
            }
        }

        super.a(viewHolder, actionState);
    }

    @Override
    public final void a(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.a(recyclerView, viewHolder);

        // Restores the opacity lowered by the swipe fade below, since recycled views keep their
        // alpha.
        viewHolder.itemView.setAlpha(1.0f);

        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            ItemTouchHelperViewHolder itemViewHolder =
                    (ItemTouchHelperViewHolder) viewHolder;
            itemViewHolder.onItemClear();
        }

        // onDrop fires only if at least one move happened; both positions are reset so the next
        // gesture starts fresh.
        if (dragFromPosition != null && dragToPosition != null) {
            itemTouchAdapter.onDrop(dragFromPosition, dragToPosition);
        }
        dragToPosition = dragFromPosition = null;
    }

    @Override
    public final void a(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Fades with swipe distance: dX of 150 on a 300-pixel-wide item gives alpha 0.5.
            float alpha = 1.0f - Math.abs(dX) / viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.a(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

}
