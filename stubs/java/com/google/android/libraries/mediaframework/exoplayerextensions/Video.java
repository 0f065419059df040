// Stand-in for the Google Media Framework's Video (never published to any registry): the address,
// type and content id of one video. As in the app's own copy of the framework, the address and
// the content id can be replaced on a Video already handed out.
package com.google.android.libraries.mediaframework.exoplayerextensions;

public class Video {

    public enum VideoType {
        DASH,
        SS,
        HLS
    }

    private String url;
    private final VideoType videoType;
    private String contentId;

    public Video(String url, VideoType videoType, String contentId) {
        this.url = url;
        this.videoType = videoType;
        this.contentId = contentId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public VideoType getType() {
        return videoType;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }
}
