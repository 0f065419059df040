/*
 * Wraps the channel info that ReceiveNotification reads from the "userFollowedChangePrivacy" key;
 * Gson fills it from "channelInfo".
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

public class ReceiveFollowedChangePrivacy {
    @SerializedName("channelInfo")
    private ChannelItem channelInfo;

    public ChannelItem getChannelInfo() {
        return channelInfo;
    }

    public void setChannelInfo(ChannelItem channelInfo) {
        this.channelInfo = channelInfo;
    }
}
