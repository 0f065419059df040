/*
 * Gson model of a category's id, name and icon, built to accept more than one key spelling per
 * field.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

public class CategoryItem {

    /**
     * Gson reads any listed key into a field but writes only the first name, so output uses
     * categoryName, categoryId and categoryIcon even though the icon field is named categoryLogo.
     */
    @SerializedName(value = "categoryName", alternate = "name")
    private String categoryName;
    @SerializedName(value = "categoryId", alternate = "id")
    private String categoryId;
    @SerializedName(value = "categoryIcon", alternate = {"categoryLogo", "icon"})
    private String categoryLogo;

    public CategoryItem() {
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryLogo() {
        return categoryLogo;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryLogo(String categoryLogo) {
        this.categoryLogo = categoryLogo;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
