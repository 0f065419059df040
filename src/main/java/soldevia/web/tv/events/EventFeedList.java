/*
 * Carries a list of FeedItem objects plus a hasMore flag; the constructor sets both together.
 */
package soldevia.web.tv.events;

import java.util.ArrayList;

import soldevia.web.tv.model.FeedItem;

public class EventFeedList {
    public boolean hasMore;
    public ArrayList<FeedItem> feeds;

    public EventFeedList(ArrayList<FeedItem> feeds, boolean hasMore) {
        this.feeds = feeds;
        this.hasMore = hasMore;
    }
}
