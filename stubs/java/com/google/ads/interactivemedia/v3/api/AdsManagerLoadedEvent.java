// Stand-in for the IMA SDK's AdsManagerLoadedEvent (interactivemedia, not served by any registry).
package com.google.ads.interactivemedia.v3.api;

public interface AdsManagerLoadedEvent {

    AdsManager getAdsManager();
}
