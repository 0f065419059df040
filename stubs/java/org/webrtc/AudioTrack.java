// Stand-in for WebRTC's AudioTrack (org.webrtc, not served by any registry).
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {

    AudioTrack(String id) {
        super(id);
    }
}
