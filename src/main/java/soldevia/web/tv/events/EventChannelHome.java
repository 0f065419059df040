/*
 * Bundles a feed result with a channel id and slug; only the feed is public, while the id and slug
 * are private.
 */
package soldevia.web.tv.events;

import soldevia.web.tv.model.result.ResultFeedList;

public class EventChannelHome {
    private String channelId;
    private String channelSlug;
    public ResultFeedList feed;

    public EventChannelHome(String channelId, String channelSlug, ResultFeedList resultFeedList) {
        this.channelId = channelId;
        this.feed = resultFeedList;
        this.channelSlug = channelSlug;
    }
}
