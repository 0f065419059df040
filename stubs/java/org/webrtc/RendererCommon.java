// Stand-in for WebRTC's RendererCommon (org.webrtc, not served by any registry).
package org.webrtc;

public class RendererCommon {

    /**
     * Told about rendered frames; the stand-in renders none.
     */
    public interface RendererEvents {
    }

    public enum ScalingType {
        SCALE_ASPECT_FILL
    }
}
