/*
 * Gson model grouping three nested parts of a broadcast: its view info, the channel it belongs to
 * and its share data, each read from the key in its annotation. Keys missing from the JSON leave
 * the matching field null, so each getter can return null.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

public class BroadcastItem {

    @SerializedName("broadcastInfo")
    private BroadcastInfo broadcastInfo;
    @SerializedName("channelInfo")
    private ChannelItem channelInfo;
    @SerializedName("shareInfo")
    private ShareInfo shareInfo;

    public BroadcastItem() {
    }

    public BroadcastInfo getBroadcastInfo() {
        return broadcastInfo;
    }

    public ChannelItem getChannelInfo() {
        return channelInfo;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setBroadcastInfo(BroadcastInfo broadcastInfo) {
        this.broadcastInfo = broadcastInfo;
    }

    public void setChannelInfo(ChannelItem channelInfo) {
        this.channelInfo = channelInfo;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

}
