/*
 * Wraps one ResultCreatePlaylist in the public result field, stored by reference as passed.
 */
package soldevia.web.tv.events;

import soldevia.web.tv.model.result.ResultCreatePlaylist;

public class EventCreatePlaylist {
    public ResultCreatePlaylist result;

    public EventCreatePlaylist(ResultCreatePlaylist resultCreatePlaylist) {
        this.result = resultCreatePlaylist;
    }
}
