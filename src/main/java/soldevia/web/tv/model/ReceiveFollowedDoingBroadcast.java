/*
 * Payload that ReceiveNotification reads from "userFollowedDoingBroadcast" or
 * "userFollowedDoingConference", grouping the broadcast, its channel and the user in one object.
 * Gson fills each part by key and leaves a missing part null, so readers check each part before
 * use. The setters let code build or patch the payload by hand.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

public class ReceiveFollowedDoingBroadcast {
    @SerializedName("broadcastInfo")
    private BroadcastInfo broadcastInfo;
    @SerializedName("channelInfo")
    private ChannelItem channelInfo;
    @SerializedName("userInfo")
    private UserInfo userInfo;

    public BroadcastInfo getBroadcastInfo() {
        return broadcastInfo;
    }

    public ChannelItem getChannelInfo() {
        return channelInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setBroadcastInfo(BroadcastInfo broadcastInfo) {
        this.broadcastInfo = broadcastInfo;
    }

    public void setChannelInfo(ChannelItem channelInfo) {
        this.channelInfo = channelInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
