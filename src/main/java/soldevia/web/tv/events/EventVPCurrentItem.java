package soldevia.web.tv.events;

/**
 * Carries no data; only the type of the instance is meaningful.
 */
public class EventVPCurrentItem {
    public EventVPCurrentItem(){}
}
