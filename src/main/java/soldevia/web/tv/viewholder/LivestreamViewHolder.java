/*
 * Reuses VideoViewHolderNativePlayer unchanged and passes the row view straight to it.
 */
package soldevia.web.tv.viewholder;

import android.view.View;

public class LivestreamViewHolder extends VideoViewHolderNativePlayer {
    public LivestreamViewHolder(View itemView) {
        super(itemView);
    }
}
