// Stand-in for the IMA SDK's AdErrorEvent (interactivemedia, not served by any registry).
package com.google.ads.interactivemedia.v3.api;

public interface AdErrorEvent {

    AdError getError();

    interface AdErrorListener {

        void onAdError(AdErrorEvent event);
    }
}
