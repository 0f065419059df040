/*
 * Hooks that let a view holder react when a drag of its item starts and when it ends.
 */
package soldevia.web.tv.listeners;

public interface ItemTouchHelperViewHolder {
    void onItemSelected();

    void onItemClear();
}
