/*
 * Pairs a source id with its source string; the constructor takes the id first.
 */
package soldevia.web.tv.events;

public class EventIdFromSource {
    public String source;
    public String sourceId;

    public EventIdFromSource(String sourceId, String source) {
        this.sourceId = sourceId;
        this.source = source;
    }
}
