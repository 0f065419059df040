/*
 * Empty abstract base for RecyclerView scroll listeners, with no behaviour of its own.
 */
package soldevia.web.tv.listeners;

import android.support.v7.widget.RecyclerView;

public abstract class OnVerticalScrollListener extends RecyclerView.OnScrollListener {
}
