// Stand-in for WebRTC's EglBase (org.webrtc, not served by any registry): no EGL context is made.
package org.webrtc;

public class EglBase {

    public interface Context {
    }

    private final Context context = new Context() {
    };

    private EglBase() {
    }

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }

    public void release() {
    }
}
