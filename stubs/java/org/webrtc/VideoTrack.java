// Stand-in for WebRTC's VideoTrack (org.webrtc, not served by any registry). It has no frames to
// give its renderers.
package org.webrtc;

public class VideoTrack extends MediaStreamTrack {

    VideoTrack(String id) {
        super(id);
    }

    public void addRenderer(VideoRenderer renderer) {
    }

    public void removeRenderer(VideoRenderer renderer) {
    }
}
