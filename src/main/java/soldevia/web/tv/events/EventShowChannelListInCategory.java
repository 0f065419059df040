/*
 * Carries the string id of the category whose channel list is requested.
 */
package soldevia.web.tv.events;

public class EventShowChannelListInCategory {
    public String categoryId;
    public EventShowChannelListInCategory(String categoryId) {
        this.categoryId = categoryId;
    }
}
