// Stand-in for WebRTC's MediaStreamTrack (org.webrtc, not served by any registry), the base of
// AudioTrack and VideoTrack. No track carries media.
package org.webrtc;

public class MediaStreamTrack {

    private final String id;
    private boolean enabled = true;

    MediaStreamTrack(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    public boolean enabled() {
        return enabled;
    }

    public boolean setEnabled(boolean enable) {
        enabled = enable;
        return true;
    }
}
