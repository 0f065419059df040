/*
 * Gson wrapper for responses that nest one channel under a channelInfo key; the getter returns
 * null when that key is absent.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

public class ChannelInfo {

    @SerializedName("channelInfo")
    private ChannelItem channelInfo;

    public ChannelInfo() {
    }

    public ChannelItem getChannelInfo() {
        return channelInfo;
    }

    public void setChannelInfo(ChannelItem channelInfo) {
        this.channelInfo = channelInfo;
    }
}
