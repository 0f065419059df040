/*
 * Gson-mapped channel group: a category id and name together with a list of ChannelInfo entries,
 * plus one derived label.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;

/**
 * MainChannelListItem Object
 */

public class MainChannelListItem {


    @SerializedName("categoryId")
    private String categoryId;

    @SerializedName("categoryName")
    private String categoryName;

    @SerializedName("channelList")
    private ArrayList<ChannelInfo> channelList;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    /**
     * Builds the label by appending the localized str_channels_label string to the category name,
     * with no separator added. It needs the Application singleton, and a null name puts "null" in
     * front.
     */
    public String getChannelCategoryLabelText() {
        return categoryName + Application.getInstance().getApplicationContext().getString(R.string.str_channels_label);
    }

    public ArrayList<ChannelInfo> getChannelList() {
        return channelList;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setChannelList(ArrayList<ChannelInfo> channelList) {
        this.channelList = channelList;
    }

}
