package soldevia.web.tv.model.result;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import soldevia.web.tv.model.CategoryItem;

/**
 * A category list with its count; the pager takes the page count from count.
 */
public class ResultCategories extends ResultBase {
    @SerializedName("count")
    private int count;
    @SerializedName("items")
    private ArrayList<CategoryItem> items;

    public int getCount() {
        return count;
    }

    public ArrayList<CategoryItem> getItems() {
        return items;
    }
}
