/*
 * Wraps a list of CategoryItem objects, keeping the caller's list by reference, so later changes
 * to it show through.
 */
package soldevia.web.tv.events;

import java.util.ArrayList;

import soldevia.web.tv.model.CategoryItem;

public class EventBroadcastCategoryList {
    public ArrayList<CategoryItem> categories;

    public EventBroadcastCategoryList(ArrayList<CategoryItem> categories) {
        this.categories = categories;
    }
}
