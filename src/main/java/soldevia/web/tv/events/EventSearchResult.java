/*
 * Pairs a search result with the query and tag it belongs to, so a receiver can tell which search
 * it answers.
 */
package soldevia.web.tv.events;

import soldevia.web.tv.model.result.ResultSearchResult;

public class EventSearchResult {
    public ResultSearchResult result;
    public String query;
    public String tag;
    public EventSearchResult(String query, String tag, ResultSearchResult result) {
        this.query = query;
        this.tag = tag;
        this.result = result;
    }
}
