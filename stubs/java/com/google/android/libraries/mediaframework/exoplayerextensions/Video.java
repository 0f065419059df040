// Stand-in for the Google Media Framework's Video (never published to any registry): the address
// and type of one video. As in the app's own copy of the framework, the address can be replaced on
// a Video already handed out; a content id given to it is dropped.
package com.google.android.libraries.mediaframework.exoplayerextensions;

public class Video {

    public enum VideoType {
        DASH,
        SS,
        HLS
    }

    private String url;
    private final VideoType videoType;

    public Video(String url, VideoType videoType, String contentId) {
        this.url = url;
        this.videoType = videoType;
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

    public void setContentId(String contentId) {
    }
}
