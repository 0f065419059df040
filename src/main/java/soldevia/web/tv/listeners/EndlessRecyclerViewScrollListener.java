/*
 * Empty abstract base for RecyclerView scroll listeners; subclasses supply all scroll handling.
 */
package soldevia.web.tv.listeners;

import android.support.v7.widget.RecyclerView;

public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
}
