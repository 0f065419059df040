/*
 * Wraps one ResultPlaylistForEdit in the public playlist field, stored by reference from the
 * single constructor.
 */
package soldevia.web.tv.events;

import soldevia.web.tv.model.result.ResultPlaylistForEdit;

public class EventPlaylistForEdit {
    public ResultPlaylistForEdit playlist;

    public EventPlaylistForEdit(ResultPlaylistForEdit resultPlaylistForEdit) {
        this.playlist = resultPlaylistForEdit;
    }
}
