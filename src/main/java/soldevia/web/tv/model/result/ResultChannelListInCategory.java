/*
 * Reply whose "categoryList" key holds a single MainChannelListItem object, not an array. A JSON
 * array under that key would fail to deserialize into this type.
 */
package soldevia.web.tv.model.result;

import com.google.gson.annotations.SerializedName;

import soldevia.web.tv.model.MainChannelListItem;

public class ResultChannelListInCategory extends ResultBase {
    @SerializedName("categoryList")
    private MainChannelListItem categoryList;

    public MainChannelListItem getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(MainChannelListItem categoryList) {
        this.categoryList = categoryList;
    }
}
