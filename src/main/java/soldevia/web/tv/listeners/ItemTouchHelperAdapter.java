/*
 * Callbacks an adapter implements to react when list items are dragged to a new place, swiped away
 * or dropped.
 */
package soldevia.web.tv.listeners;

public interface ItemTouchHelperAdapter {
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);

    void onDrop(Integer fromPosition, Integer toPosition);
}
