/*
 * Wraps one ResultPlaylistAddVideo in the public result field, stored by reference as the
 * constructor receives it.
 */
package soldevia.web.tv.events;

import soldevia.web.tv.model.result.ResultPlaylistAddVideo;

public class EventPlaylistAddedVideo {
    public ResultPlaylistAddVideo result;

    public EventPlaylistAddedVideo(ResultPlaylistAddVideo resultPlaylistAddVideo) {
        this.result = resultPlaylistAddVideo;
    }
}
