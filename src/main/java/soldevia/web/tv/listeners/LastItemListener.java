package soldevia.web.tv.listeners;

import android.support.v7.widget.RecyclerView;

/**
 * Calls onLastItemReached whenever the last adapter item is the last attached child.
 */
public abstract class LastItemListener extends RecyclerView.OnScrollListener {

    public abstract void onLastItemReached();

    // RecyclerView üzerinde gezinti olunca haraket eden methot
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // Both a layout manager and an adapter must be set, or the calls below throw.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();

        if (layoutManager.getChildCount() > 0) { // içinde en az bir görünür eleman var mı kontrol
            // This runs on every scroll event while the last row is visible, so onLastItemReached
            // can fire repeatedly.
            if (layoutManager.getPosition(layoutManager.getChildAt(layoutManager.getChildCount() - 1)) ==
                    adapter.getItemCount() - 1) // en son eleman tespiti
            {
                onLastItemReached(); // liste sonuna gelindi methodunu çağırıyoruz

            }
        }
    }
}
