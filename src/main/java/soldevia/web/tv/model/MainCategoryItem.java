/*
 * Gson-mapped section pairing one category's info with its video list and channel list; the
 * accessors only read and write these fields.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MainCategoryItem {

    /**
     * The JSON key "categoryInfo" fills the field named categoryItem.
     */
    @SerializedName("categoryInfo")
    private CategoryItem categoryItem;

    /**
     * Either list stays null, not empty, when its key is missing from the JSON.
     */
    @SerializedName("videoList")
    private ArrayList<VideoItem> videoList;

    @SerializedName("channelList")
    private ArrayList<ChannelItem> channelList;

    public CategoryItem getCategoryItem() {
        return categoryItem;
    }

    public ArrayList<ChannelItem> getChannelList() {
        return channelList;
    }

    public ArrayList<VideoItem> getVideoList() {
        return videoList;
    }

    public void setCategoryItem(CategoryItem categoryItem) {
        this.categoryItem = categoryItem;
    }

    public void setChannelList(ArrayList<ChannelItem> channelList) {
        this.channelList = channelList;
    }

    public void setVideoList(ArrayList<VideoItem> videoList) {
        this.videoList = videoList;
    }
}
