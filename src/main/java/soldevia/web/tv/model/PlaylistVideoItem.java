/*
 * Holds one video inside a playlist, filled either by Gson from JSON or through the full
 * constructor. It has no setters, so values stay as first given. Every field is a string,
 * including rank and length, so callers parse them when they need numbers.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

public class PlaylistVideoItem {
    @SerializedName("categoryId")
    private String categoryId;
    @SerializedName("channelName")
    private String channelName;
    @SerializedName("rank")
    private String rank;
    @SerializedName("videoId")
    private String videoId;
    /**
     * Accepts "videoLength" or the shorter "length" key; the name below likewise accepts
     * "videoName" or "name".
     */
    @SerializedName(value = "videoLength", alternate = "length")
    private String videoLength;
    @SerializedName(value = "videoName", alternate = "name")
    private String videoName;
    @SerializedName("videoThumb")
    private String videoThumb;

    /**
     * All seven parameters are strings, so swapping two arguments still compiles; keep the order
     * categoryId, channelName, rank, videoId, videoLength, videoName, videoThumb.
     */
    public PlaylistVideoItem(String categoryId, String channelName, String rank, String videoId, String videoLength, String videoName, String videoThumb) {
        this.categoryId = categoryId;
        this.channelName = channelName;
        this.rank = rank;
        this.videoId = videoId;
        this.videoLength = videoLength;
        this.videoName = videoName;
        this.videoThumb = videoThumb;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getRank() {
        return rank;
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

    public String getVideoThumb() {
        return videoThumb;
    }
}
