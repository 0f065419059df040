/*
 * Payload pairing a user with a video, read by ReceiveNotification from "userLikedContent". Gson
 * fills both by key and leaves either null if its key is absent; the setters allow manual
 * assembly.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

public class ReceiveUserLikedContent {
    @SerializedName("userInfo")
    private UserInfo userInfo;
    @SerializedName("videoInfo")
    private VideoInfo videoInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }
}
