package soldevia.web.tv.events;

import java.util.ArrayList;

import soldevia.web.tv.model.CategoryItem;

/**
 * Carries a list of video categories in a single public field set at construction.
 */
public class EventVideoCategoryList {
    public ArrayList<CategoryItem> categories;
    public EventVideoCategoryList(ArrayList<CategoryItem> categories) {
        this.categories = categories;
    }
}
