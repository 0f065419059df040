// Stand-in for WebRTC's AudioSource (org.webrtc, not served by any registry): no microphone is
// read.
package org.webrtc;

public class AudioSource {

    AudioSource() {
    }
}
