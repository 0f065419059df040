package soldevia.web.tv.events;

/**
 * Carries no data; only the type of the instance signals the error.
 */
public class EventUserCountsError {
    public EventUserCountsError(){}
}
