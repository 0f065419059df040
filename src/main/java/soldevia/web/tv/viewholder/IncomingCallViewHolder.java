package soldevia.web.tv.viewholder;

import android.support.v7.widget.RecyclerView;

public class IncomingCallViewHolder extends RecyclerView.ViewHolder {
    protected IncomingCallViewHolder() {
        super(null);
    }
}
