// Stand-in for the IMA SDK's VideoAdPlayer (interactivemedia, not served by any registry): the
// player the app hands to IMA. The stand-in SDK never has an ad to give it.
package com.google.ads.interactivemedia.v3.api.player;

public interface VideoAdPlayer {

    void loadAd(String url);

    void playAd();

    void pauseAd();

    void stopAd();

    void resumeAd();

    void addCallback(VideoAdPlayerCallback callback);

    void removeCallback(VideoAdPlayerCallback callback);

    VideoProgressUpdate getAdProgress();

    interface VideoAdPlayerCallback {

        void onPlay();

        void onPause();

        void onResume();

        void onError();

        void onEnded();
    }
}
