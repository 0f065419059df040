/*
 * Groups the channels shown under one category title, as Gson reads them from channelCategoryTitle
 * and channelList. The list is package-visible, and the getter returns the stored list itself, so
 * changes made through it affect this object.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Channels {
    @SerializedName("channelCategoryTitle")
    private String channelCategoryTitle;

    @SerializedName("channelList")
    ArrayList<ChannelItem> channelList;

    public String getChannelCategoryTitle() {
        return channelCategoryTitle;
    }

    public void setChannelCategoryTitle(String channelCategoryTitle) {
        this.channelCategoryTitle = channelCategoryTitle;
    }

    public ArrayList<ChannelItem> getChannelList() {
        return channelList;
    }

    public void setChannelList(ArrayList<ChannelItem> channelList) {
        this.channelList = channelList;
    }


}
