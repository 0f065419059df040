/*
 * Payload that ReceiveNotification reads from "userFollowedVideoUploaded", grouping the channel,
 * the user and the video. Gson fills each part by its key and leaves absent parts null. The
 * setters allow building the same payload in code.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

public class ReceiveFollowedVideoUploaded {
    @SerializedName("channelInfo")
    private ChannelItem channelInfo;
    @SerializedName("userInfo")
    private UserInfo userInfo;
    @SerializedName("videoInfo")
    private VideoInfo videoInfo;

    public ChannelItem getChannelInfo() {
        return channelInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public void setChannelInfo(ChannelItem channelInfo) {
        this.channelInfo = channelInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }
}
