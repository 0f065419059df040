/*
 * Wraps one ResultTvChannelList in the public channels field, set by the single constructor.
 */
package soldevia.web.tv.events;

import soldevia.web.tv.model.result.ResultTvChannelList;

public class EventGetTvChannels {
    public ResultTvChannelList channels;

    public EventGetTvChannels(ResultTvChannelList resultTvChannelList) {
        this.channels = resultTvChannelList;
    }
}
