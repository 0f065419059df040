/*
 * Wraps one ResultChannelListInCategory in the public channelList field; the constructor stores
 * the reference without copying or checking for null.
 */
package soldevia.web.tv.events;

import soldevia.web.tv.model.result.ResultChannelListInCategory;

public class EventChannelListInCategory {
    public ResultChannelListInCategory channelList;

    public EventChannelListInCategory(ResultChannelListInCategory resultChannelListInCategory) {
        this.channelList = resultChannelListInCategory;
    }
}
