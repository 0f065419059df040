/*
 * Read-only Gson mapping of one history record: a keyword string plus share, behaviour and video
 * sub-objects.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

public class HistoryUsage {

    /**
     * Package-private with no setters, so only deserialization or code in this package fills these
     * fields.
     */
    @SerializedName("keyword")
    String keyword;

    @SerializedName("shareInfo")
    ShareInfo shareInfo;

    @SerializedName("userBehaviour")
    UserBehaviour userBehaviour;

    @SerializedName("videoInfo")
    VideoInfo videoInfo;

    public String getKeyword() {
        return keyword;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public UserBehaviour getUserBehaviour() {
        return userBehaviour;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }
}
