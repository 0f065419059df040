/*
 * Wraps one ResultInteractiveBroadcastList in the public broadcasts field; the constructor stores
 * the reference as passed, without null checks.
 */
package soldevia.web.tv.events;

import soldevia.web.tv.model.result.ResultInteractiveBroadcastList;

public class EventGetInteractiveBroadcasts {
    public ResultInteractiveBroadcastList broadcasts;

    public EventGetInteractiveBroadcasts(ResultInteractiveBroadcastList resultInteractiveBroadcastList) {
        this.broadcasts = resultInteractiveBroadcastList;
    }
}
