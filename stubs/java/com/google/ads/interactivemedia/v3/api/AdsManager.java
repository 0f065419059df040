// Stand-in for the IMA SDK's AdsManager (interactivemedia, not served by any registry). The
// stand-in AdsLoader never loads one.
package com.google.ads.interactivemedia.v3.api;

public interface AdsManager {

    void addAdErrorListener(AdErrorEvent.AdErrorListener listener);

    void addAdEventListener(AdEvent.AdEventListener listener);

    void init();

    void start();

    void pause();

    void resume();

    void destroy();
}
