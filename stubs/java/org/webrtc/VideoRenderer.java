// Stand-in for WebRTC's VideoRenderer (org.webrtc, not served by any registry): ties a video
// track to a view that would draw its frames.
package org.webrtc;

public class VideoRenderer {

    /**
     * A view that draws frames; the stand-in tracks have none to hand it.
     */
    public interface Callbacks {
    }

    public VideoRenderer(Callbacks callbacks) {
    }
}
