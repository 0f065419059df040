// Stand-in for WebRTC's DataChannel (org.webrtc, not served by any registry). The app only names
// the type in PeerConnection.Observer, and the stand-in never opens one.
package org.webrtc;

public class DataChannel {

    private DataChannel() {
    }
}
