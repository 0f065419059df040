/*
 * Performs the history actions for one history entry at a known list position: it opens the
 * playlist picker through the bus, shares through a chooser, opens the video detail, or asks the
 * API to delete the entry.
 */
package soldevia.web.tv.listeners;

import android.content.Intent;

import java.util.HashMap;

import soldevia.web.tv.MainActivity;
import soldevia.web.tv.model.HistoryUsage;
import soldevia.web.tv.services.API;

public class HistoryActionListener implements HistoryActionInterface {

    final HistoryUsage usage;
    /**
     * The entry's list position, forwarded unchanged to the delete call.
     */
    final int position;


    public HistoryActionListener(HistoryUsage usage, int position) {
        this.usage = usage;
        this.position = position;
    }

    @Override
    public void actionAddToPlaylist() {
        HashMap<String, String> hash = new HashMap<>();
        hash.put("videoId", usage.getVideoInfo().getVideoId());
        MainActivity.getBus().doShowUserPlaylistsDialog(hash);
    }

    @Override
    public void actionShare() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        // The share text is the title, a newline, then the URL; the entry must have share info or
        // this throws.
        String shareBody = usage.getShareInfo().getTitle() + "\n" + usage.getShareInfo().getUrl();

        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        MainActivity.getInstance().startActivity(Intent.createChooser(shareIntent, "Share via"));
    }

    @Override
    public void actionGoToDetail() {
        // Passes an empty playlist id and 0, the same as the notification actions that open a
        // video.
        API.videoDetail(usage.getVideoInfo().getVideoId(), "", 0);
    }

    @Override
    public void actionRemoveFromHistory() {
        API.deleteHistory(usage.getUserBehaviour().getType(), usage.getUserBehaviour().getId(), position);
    }
}
