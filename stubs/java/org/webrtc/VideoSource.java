// Stand-in for WebRTC's VideoSource (org.webrtc, not served by any registry): no camera frames.
package org.webrtc;

public class VideoSource {

    private final VideoCapturer capturer;

    VideoSource(VideoCapturer capturer) {
        this.capturer = capturer;
    }

    public void dispose() {
    }
}
