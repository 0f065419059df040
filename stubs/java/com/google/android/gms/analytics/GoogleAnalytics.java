// Stand-in for Google Analytics' GoogleAnalytics (play-services-analytics, not served by any
// registry). Nothing is sent anywhere: the trackers it makes keep what they are given.
package com.google.android.gms.analytics;

import android.app.Application;
import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public void enableAutoActivityReports(Application application) {
    }

    public Tracker newTracker(String trackingId) {
        Tracker tracker = new Tracker();
        tracker.set("&tid", trackingId);
        return tracker;
    }

    /**
     * Hits are kept by their tracker, so there is nothing waiting to be dispatched.
     */
    public void dispatchLocalHits() {
    }
}
