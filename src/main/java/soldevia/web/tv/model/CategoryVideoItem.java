/*
 * Category model that also carries the channels and videos listed under it, adding two Gson-filled
 * lists to the inherited id, name and icon.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CategoryVideoItem extends CategoryItem {

    /**
     * Absent list keys leave the field null rather than an empty list.
     */
    @SerializedName("channelList")
    private ArrayList<ChannelItem> channelList;
    @SerializedName("videoList")
    private ArrayList<VideoItem> videoList;

    public CategoryVideoItem() {
    }

    public ArrayList<ChannelItem> getChannelList() {
        return channelList;
    }

    public ArrayList<VideoItem> getVideoList() {
        return videoList;
    }

    public void setChannelList(ArrayList<ChannelItem> channelList) {
        this.channelList = channelList;
    }

    public void setVideoList(ArrayList<VideoItem> videoList) {
        this.videoList = videoList;
    }
}
