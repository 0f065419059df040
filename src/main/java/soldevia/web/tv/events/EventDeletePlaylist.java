/*
 * Pairs a playlist id with a ResultDeletePlaylist; the id is public, while the result field is
 * package-private.
 */
package soldevia.web.tv.events;

import soldevia.web.tv.model.result.ResultDeletePlaylist;

public class EventDeletePlaylist {
    public String playlistId;
    ResultDeletePlaylist result;

    public EventDeletePlaylist(String playlistId, ResultDeletePlaylist resultDeletePlaylist) {
        this.playlistId = playlistId;
        this.result = resultDeletePlaylist;
    }
}
