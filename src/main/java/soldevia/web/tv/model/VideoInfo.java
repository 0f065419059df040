/*
 * Core metadata of one video: ids, name, description, thumbnail, length, publish date, watch URL
 * and an integer view count. Gson fills it from JSON, and every field also has a setter. The one
 * derived value is the views label, which reads a string resource through the Android application
 * context.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;

public class VideoInfo {

    @SerializedName(value = "ownerId")
    private String ownerId;

    @SerializedName(value = "videoCategoryId")
    private String videoCategoryId;

    @SerializedName(value = "videoDesc")
    private String videoDesc;

    @SerializedName(value = "videoId")
    private String videoId;

    /**
     * Length stays in the server's string form; nothing here converts it to a numeric duration.
     */
    @SerializedName(value = "videoLength")
    private String videoLength;

    @SerializedName(value = "videoName")
    private String videoName;

    @SerializedName(value = "videoPublishedDate")
    private String videoPublishedDate;

    @SerializedName(value = "videoThumb")
    private String videoThumb;

    /**
     * Stored as an int, so a missing key gives 0.
     */
    @SerializedName(value = "videoViews")
    private int videoViews;

    @SerializedName(value = "videoWatchUrl")
    private String videoWatchUrl;

    public String getOwnerId() {
        return ownerId;
    }

    public String getVideoCategoryId() {
        return videoCategoryId;
    }

    public String getVideoDesc() {
        return videoDesc;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoLength() {
        return videoLength;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getVideoPublishedDate() {
        return videoPublishedDate;
    }

    public String getVideoThumb() {
        return videoThumb;
    }

    public int getVideoViews() {
        return videoViews;
    }

    /**
     * Joins the count to a localised suffix read from resources on each call, with no separator
     * added: for 42 views the result is "42" followed directly by the resource text. It treats
     * every value the same way, so 0 or negative counts print as they are. It needs
     * Application.getInstance() to return a live instance.
     */
    public String getVideoViewsText() {
    	return getVideoViews() + Application.getInstance().getApplicationContext().getString(R.string.str_views_text);
    }

    public String getVideoWatchUrl() {
        return videoWatchUrl;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setVideoCategoryId(String videoCategoryId) {
        this.videoCategoryId = videoCategoryId;
    }

    public void setVideoDesc(String videoDesc) {
        this.videoDesc = videoDesc;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoLength(String videoLength) {
        this.videoLength = videoLength;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setVideoPublishedDate(String videoPublishedDate) {
        this.videoPublishedDate = videoPublishedDate;
    }

    public void setVideoThumb(String videoThumb) {
        this.videoThumb = videoThumb;
    }

    public void setVideoViews(int videoViews) {
        this.videoViews = videoViews;
    }

    public void setVideoWatchUrl(String videoWatchUrl) {
        this.videoWatchUrl = videoWatchUrl;
    }
}
