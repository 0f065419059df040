/*
 * Lets a view holder ask its owner to start dragging it, passing itself as the argument.
 */
package soldevia.web.tv.listeners;

import android.support.v7.widget.RecyclerView;

public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
