// Stand-in for the IMA SDK's AdEvent (interactivemedia, not served by any registry): only the
// event types the app handles. The stand-in SDK never raises one, since no ad ever loads.
package com.google.ads.interactivemedia.v3.api;

public interface AdEvent {

    AdEventType getType();

    interface AdEventListener {

        void onAdEvent(AdEvent event);
    }

    enum AdEventType {
        LOADED,
        CONTENT_PAUSE_REQUESTED,
        CONTENT_RESUME_REQUESTED,
        PAUSED,
        RESUMED,
        ALL_ADS_COMPLETED
    }
}
