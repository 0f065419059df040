/*
 * Payload pairing a channel with a user, read by ReceiveNotification from
 * "userJoinedChannelByUser". Gson fills both by key and leaves a missing one null; the setters let
 * code assemble the payload directly.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

public class ReceiveUserJoinedChannelByUser {
    @SerializedName("channelInfo")
    private ChannelItem channelInfo;
    @SerializedName("userInfo")
    private UserInfo userInfo;

    public ChannelItem getChannelInfo() {
        return channelInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setChannelInfo(ChannelItem channelInfo) {
        this.channelInfo = channelInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
