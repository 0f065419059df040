/*
 * Holds one ResultPlaylistEdit, set at construction, in a package-visible field.
 */
package soldevia.web.tv.services;

import soldevia.web.tv.model.result.ResultPlaylistEdit;

public class EventEditPlaylist {

    ResultPlaylistEdit result;

    public EventEditPlaylist(ResultPlaylistEdit result) {
        this.result = result;
    }
}
