/*
 * Caches a playlist row's thumbnail, video count, title, description, view count, item layout and
 * menu button, all found once from the row view.
 */
package soldevia.web.tv.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import soldevia.web.tv.R;

public class PlaylistItemViewHolder extends RecyclerView.ViewHolder {
    public ImageView thumbnail = null;
    public TextView videoCountText;
    public TextView titleText;
    public TextView descriptionText;
    public TextView viewsText;
    public LinearLayout itemLayout;
    public ImageView menuButton;

    /**
     * Set by field initialization right after super(itemView), so it already points at the row
     * when the constructor body searches it; no try block surrounds the lookups, so a cast failure
     * makes construction fail.
     */
    public View rootView= itemView;


    public PlaylistItemViewHolder(View itemView) {
        super(itemView);
        thumbnail = (ImageView) rootView.findViewById(R.id.ivPlaylistThumb);
        videoCountText = (TextView) rootView.findViewById(R.id.tvPlaylistVideoCount);
        titleText = (TextView) rootView.findViewById(R.id.tvPlaylistTitle);
        descriptionText = (TextView) rootView.findViewById(R.id.tvPlaylistDesc);
        viewsText = (TextView) rootView.findViewById(R.id.tvPlaylistViews);
        itemLayout = (LinearLayout) rootView.findViewById(R.id.lyPlaylistItem);
        menuButton = (ImageView) rootView.findViewById(R.id.ivMenuButton);

    }
}
