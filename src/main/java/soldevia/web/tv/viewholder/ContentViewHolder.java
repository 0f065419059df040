/*
 * Holder with a single text field whose content shows up in toString.
 */
package soldevia.web.tv.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class ContentViewHolder extends RecyclerView.ViewHolder{
    public TextView contentText;

    protected ContentViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public String toString() {
        // contentText is never set in this class, so it must be assigned before toString runs; its
        // text is appended in single quotes.
        return super.toString() + " '" + contentText.getText() + "'";
    }
}
