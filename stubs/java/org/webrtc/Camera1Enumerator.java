// Stand-in for WebRTC's Camera1Enumerator (org.webrtc, not served by any registry). It lists one
// back and one front camera; their capturers capture nothing.
package org.webrtc;

public class Camera1Enumerator implements CameraEnumerator {

    private static final String BACK = "Camera 0, Facing back";
    private static final String FRONT = "Camera 1, Facing front";

    public Camera1Enumerator(boolean captureToTexture) {
    }

    @Override
    public String[] getDeviceNames() {
        return new String[] {BACK, FRONT};
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        return FRONT.equals(deviceName);
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        // deviceName, eventsHandler and captureToTexture are ignored here, unlike WebRTC, whose
        // capturer opens the named camera.
        return new CameraCapturer();
    }

    private static class CameraCapturer implements CameraVideoCapturer {

        @Override
        public void startCapture(int width, int height, int framerate) {
        }

        @Override
        public void stopCapture() {
        }

        @Override
        public void dispose() {
        }

        @Override
        public void switchCamera(CameraSwitchHandler switchEventsHandler) {
        }
    }
}
