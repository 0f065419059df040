// Stand-in for the IMA SDK's VideoProgressUpdate (interactivemedia, not served by any registry).
package com.google.ads.interactivemedia.v3.api.player;

public class VideoProgressUpdate {

    public static final VideoProgressUpdate VIDEO_TIME_NOT_READY = new VideoProgressUpdate(-1, -1);

    public VideoProgressUpdate(long currentTimeMs, long durationMs) {
    }
}
