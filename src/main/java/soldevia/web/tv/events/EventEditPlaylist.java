package soldevia.web.tv.events;

import soldevia.web.tv.model.result.ResultCreatePlaylist;

/**
 * Reuses ResultCreatePlaylist as its result type.
 */
public class EventEditPlaylist {
    private final ResultCreatePlaylist result;

    public EventEditPlaylist(ResultCreatePlaylist resultCreatePlaylist) {
        this.result = resultCreatePlaylist;
    }
}
