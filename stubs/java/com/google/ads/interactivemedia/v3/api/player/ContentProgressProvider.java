// Stand-in for the IMA SDK's ContentProgressProvider (interactivemedia, not served by any
// registry).
package com.google.ads.interactivemedia.v3.api.player;

public interface ContentProgressProvider {

    VideoProgressUpdate getContentProgress();
}
