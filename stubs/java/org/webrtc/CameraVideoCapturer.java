// Stand-in for WebRTC's CameraVideoCapturer (org.webrtc, not served by any registry).
package org.webrtc;

public interface CameraVideoCapturer extends VideoCapturer {

    /**
     * Told about camera events; the stand-in cameras have none.
     */
    interface CameraEventsHandler {
    }

    /**
     * Told when a camera switch is done; the stand-in switches at once.
     */
    interface CameraSwitchHandler {
    }

    void switchCamera(CameraSwitchHandler switchEventsHandler);
}
