package soldevia.web.tv.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holds no views of its own. Only subclasses or code in this package can construct it, with the
 * row's view.
 */
public class ConferenceChatUserViewHolder extends RecyclerView.ViewHolder {
    protected ConferenceChatUserViewHolder(View itemView) {
        super(itemView);
    }
}
