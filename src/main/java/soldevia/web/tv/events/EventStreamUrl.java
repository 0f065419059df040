package soldevia.web.tv.events;

/**
 * Pairs a stream URL with a type string that describes it.
 */
public class EventStreamUrl {
    public String url;
    public String type;
    public EventStreamUrl(String url, String type) {
        this.url = url;
        this.type = type;
    }
}
