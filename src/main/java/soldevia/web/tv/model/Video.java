package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

/**
 * Wrapper for a JSON object whose "video" key holds the payload, exposed as a VideoItem.
 */
public class Video {

    @SerializedName(value = "video")
    private VideoItem video;

    public VideoItem getVideoItem() {
        return video;
    }

    public void setVideoItem(VideoItem video) {
        this.video = video;
    }
}
