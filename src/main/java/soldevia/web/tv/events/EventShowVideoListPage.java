package soldevia.web.tv.events;

import soldevia.web.tv.model.CategoryItem;

/**
 * Asks for the video list page of the given category to be shown.
 */
public class EventShowVideoListPage {
    public CategoryItem category;
    public EventShowVideoListPage(CategoryItem category) {
        this.category = category;
    }
}
