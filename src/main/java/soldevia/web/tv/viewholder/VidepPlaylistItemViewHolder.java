/*
 * Caches the name, thumbnail, length and tvCurrentDot views of one playlist row, so binding code
 * can fill them without repeated lookups.
 */
package soldevia.web.tv.viewholder;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import soldevia.web.tv.R;

public class VidepPlaylistItemViewHolder extends RecyclerView.ViewHolder {

    private View view = null;
    public TextView videoName = null;
    public ImageView videoThumb = null;
    public TextView videoLength = null;
    public TextView currentDot = null;

    public VidepPlaylistItemViewHolder(View itemView) {
        super(itemView);

        view = itemView;

        // If an id maps to a view of another class, the cast throws ClassCastException. The error
        // is logged under the WEB.TV tag, the remaining fields stay null, and the holder is still
        // built.
        try {
            videoName = (TextView) view.findViewById(R.id.tvVideoName);
            videoThumb = (ImageView) view.findViewById(R.id.ivVideoThumb);
            videoLength = (TextView) view.findViewById(R.id.tvVideoLength);
            currentDot = (TextView) view.findViewById(R.id.tvCurrentDot);
        } catch (Exception e) {
            Log.e("WEB.TV", e.getLocalizedMessage());
        }
    }

}
