/*
 * Wraps one ResultMainChannelList in the public result field, stored by reference from the
 * constructor.
 */
package soldevia.web.tv.events;

import soldevia.web.tv.model.result.ResultMainChannelList;

public class EventChannelsByCategory {
    public ResultMainChannelList result;

    public EventChannelsByCategory(ResultMainChannelList resultMainChannelList) {
        this.result = resultMainChannelList;
    }
}
