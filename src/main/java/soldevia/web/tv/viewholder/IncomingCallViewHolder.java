/*
 * Holder with no views of its own, which only subclasses or code in this package can construct.
 */
package soldevia.web.tv.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class IncomingCallViewHolder extends RecyclerView.ViewHolder {
    protected IncomingCallViewHolder(View itemView) {
        super(itemView);
    }
}
