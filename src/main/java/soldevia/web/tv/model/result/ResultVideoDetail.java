/*
 * A result wrapping one VideoItem, read from key video or the alternate videoInfo; serialization
 * writes video.
 */
package soldevia.web.tv.model.result;

import com.google.gson.annotations.SerializedName;

import soldevia.web.tv.model.VideoItem;

public class ResultVideoDetail extends ResultBase {

    @SerializedName(value = "video", alternate = "videoInfo")
    private VideoItem videoItem;

    public VideoItem getVideoItem() {
        return videoItem;
    }

    public void setVideoItem(VideoItem videoItem) {
        this.videoItem = videoItem;
    }
}
