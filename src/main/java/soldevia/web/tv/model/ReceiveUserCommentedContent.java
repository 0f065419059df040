/*
 * Payload grouping a comment, the user and the video, read by ReceiveNotification from
 * "userCommentedContent". Gson fills each part from its own key and leaves it null when the key is
 * absent. The setters let code build the same payload without JSON.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

public class ReceiveUserCommentedContent {
    @SerializedName("commentInfo")
    private CommentItem commentInfo;
    @SerializedName("userInfo")
    private UserInfo userInfo;
    @SerializedName("videoInfo")
    private VideoInfo videoInfo;

    public CommentItem getCommentInfo() {
        return commentInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public void setCommentInfo(CommentItem commentInfo) {
        this.commentInfo = commentInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }
}
