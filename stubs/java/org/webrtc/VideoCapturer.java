// Stand-in for WebRTC's VideoCapturer (org.webrtc, not served by any registry).
package org.webrtc;

public interface VideoCapturer {

    void startCapture(int width, int height, int framerate);

    void stopCapture() throws InterruptedException;

    void dispose();
}
