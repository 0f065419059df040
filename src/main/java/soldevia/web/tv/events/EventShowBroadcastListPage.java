/*
 * Asks for the broadcast list page of the given category to be shown.
 */
package soldevia.web.tv.events;

import soldevia.web.tv.model.CategoryItem;

public class EventShowBroadcastListPage {
    public CategoryItem category;
    public EventShowBroadcastListPage(CategoryItem category) {
        this.category = category;
    }
}
