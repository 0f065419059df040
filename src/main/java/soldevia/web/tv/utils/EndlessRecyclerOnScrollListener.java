/*
 * Scroll listener that calls onLoadMore with the next page number when the list nears its end,
 * then waits for the item count to grow before asking again. It starts in the loading state, which
 * the first scroll that sees any items clears. Counts come from the LinearLayoutManager passed in,
 * which should be the one attached to the scrolled RecyclerView.
 */
package soldevia.web.tv.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    public static String TAG = EndlessRecyclerOnScrollListener.class.getSimpleName();

    private boolean loading = true;
    int visibleItemCount;
    int totalItemCount;
    int firstVisibleItem;
    private int visibleThreshold = 5;
    private int current_page = 1;

    private int previousTotal = 0;
    private LinearLayoutManager mLinearLayoutManager;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);


        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = mLinearLayoutManager.getItemCount();
        firstVisibleItem = (mLinearLayoutManager).findFirstVisibleItemPosition();

        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }


        // Triggers when the first visible position comes within the threshold of the last
        // screenful: with 20 items and 5 visible, 15 <= first + 5 holds once the first visible
        // position reaches 10, requesting page 2 on the first trigger.
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
            current_page++;
            onLoadMore(current_page);
            loading = true;
        }
    }

    public abstract void onLoadMore(int current_page);
}
