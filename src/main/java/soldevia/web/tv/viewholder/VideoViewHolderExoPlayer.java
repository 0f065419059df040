/*
 * Declares a LikeAction enum that ties LIKE_IDLE, LIKE and DIS_LIKE to 0, 1 and 2, and a protected
 * constructor that passes a null view.
 */
package soldevia.web.tv.viewholder;

import android.support.v7.widget.RecyclerView;

public class VideoViewHolderExoPlayer extends RecyclerView.ViewHolder {

    public enum LikeAction {
        LIKE_IDLE(0), LIKE(1), DIS_LIKE(2);
        private final int likeValue;
        private LikeAction(int likeValue) {
            this.likeValue = likeValue;
        }
    }
    protected VideoViewHolderExoPlayer() {
        super(null);
    }
}
