// Stand-in for the IMA SDK's AdsLoader (interactivemedia, not served by any registry). No ad is
// ever found: every request ends in an ad error, so the app goes straight to its content.
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AdsLoader {

    private final List<AdErrorEvent.AdErrorListener> errorListeners = new ArrayList<>();

    AdsLoader() {
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    /**
     * Since no ads load, the listener is kept by nobody and never called.
     */
    public void addAdsLoadedListener(AdsLoadedListener listener) {
    }

    /**
     * Reports "no ads" to the error listeners, on the main looper as IMA does.
     */
    public void requestAds(AdsRequest request) {
        final AdError error = new AdError("No ads for " + request.getAdTagUrl());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (AdErrorEvent.AdErrorListener listener : new ArrayList<>(errorListeners)) {
                    listener.onAdError(new AdErrorEvent() {
                        @Override
                        public AdError getError() {
                            return error;
                        }
                    });
                }
            }
        });
    }

    public void contentComplete() {
    }

    public interface AdsLoadedListener {

        void onAdsManagerLoaded(AdsManagerLoadedEvent event);
    }
}
