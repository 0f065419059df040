/*
 * Wraps the result of a playlist video rank update in a package-visible field.
 */
package soldevia.web.tv.events;

import soldevia.web.tv.model.result.ResultSetPlaylistVideoRanks;

public class EventSetPlaylistVideoRanks {
    ResultSetPlaylistVideoRanks result;
    public EventSetPlaylistVideoRanks(ResultSetPlaylistVideoRanks result){
        this.result = result;
    }
}
