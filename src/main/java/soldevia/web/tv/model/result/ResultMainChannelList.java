/*
 * Main channel-list reply in which "categoryList" is an array of MainChannelListItem.
 * ResultChannelListInCategory reads the same key as a single object instead, and a JSON object
 * here would fail to parse.
 */
package soldevia.web.tv.model.result;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import soldevia.web.tv.model.MainChannelListItem;

public class ResultMainChannelList extends ResultBase {

    @SerializedName("categoryList")
    private ArrayList<MainChannelListItem> categoryList;

    public ArrayList<MainChannelListItem> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(ArrayList<MainChannelListItem> categoryList) {
        this.categoryList = categoryList;
    }
}
