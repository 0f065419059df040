/*
 * Wraps one ResultPlaylistRemoveVideo; its result field has package-private access, so only
 * classes in this package can read it.
 */
package soldevia.web.tv.events;

import soldevia.web.tv.model.result.ResultPlaylistRemoveVideo;

public class EventPlaylistRemovedVideo {
    ResultPlaylistRemoveVideo result;

    public EventPlaylistRemovedVideo(ResultPlaylistRemoveVideo resultPlaylistRemoveVideo) {
        this.result = resultPlaylistRemoveVideo;
    }
}
