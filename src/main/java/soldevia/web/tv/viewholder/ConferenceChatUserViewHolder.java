package soldevia.web.tv.viewholder;

import android.support.v7.widget.RecyclerView;

/**
 * Holds no views. Only subclasses or code in this package can construct it.
 */
public class ConferenceChatUserViewHolder extends RecyclerView.ViewHolder {
    protected ConferenceChatUserViewHolder() {
        super(null);
    }
}
