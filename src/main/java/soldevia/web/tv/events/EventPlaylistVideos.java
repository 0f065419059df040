/*
 * Carries one page of a playlist's videos along with the playlist itself, a flag saying whether
 * more videos follow, and whether the receiver may edit the playlist.
 */
package soldevia.web.tv.events;

import java.util.ArrayList;

import soldevia.web.tv.model.PlaylistItem;
import soldevia.web.tv.model.PlaylistVideoItem;

public class EventPlaylistVideos {
    public ArrayList<PlaylistVideoItem> videos;
    public PlaylistItem playlist;
    public boolean hasMore;
    public boolean isEditable;
    public EventPlaylistVideos(ArrayList<PlaylistVideoItem> videos, PlaylistItem playlist, boolean hasMore, boolean isEditable) {
        this.videos = videos;
        this.hasMore = hasMore;
        this.playlist = playlist;
        this.isEditable = isEditable;
    }
}
