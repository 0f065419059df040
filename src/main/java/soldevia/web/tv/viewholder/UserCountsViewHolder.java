/*
 * Holder with only a protected no-argument constructor, which passes null as the row view to
 * RecyclerView.ViewHolder.
 */
package soldevia.web.tv.viewholder;

import android.support.v7.widget.RecyclerView;

public class UserCountsViewHolder extends RecyclerView.ViewHolder {
    protected UserCountsViewHolder() {
        super(null);
    }
}
