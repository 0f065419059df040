// Stand-in for WebRTC's VideoSource (org.webrtc, not served by any registry): no camera frames.
package org.webrtc;

public class VideoSource {

    VideoSource(VideoCapturer capturer) {
    }

    public void dispose() {
    }
}
