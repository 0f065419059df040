/*
 * Category reply: ResultBase status plus the "categories" array as MainCategoryItem entries. The
 * list is null when the key is missing and empty when the array is empty.
 */
package soldevia.web.tv.model.result;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import soldevia.web.tv.model.MainCategoryItem;

public class ResultMainCategories extends ResultBase {
    @SerializedName("categories")
    private ArrayList<MainCategoryItem> categories;

    public ArrayList<MainCategoryItem> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<MainCategoryItem> categories) {
        this.categories = categories;
    }
}
