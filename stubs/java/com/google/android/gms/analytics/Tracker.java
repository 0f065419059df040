// Stand-in for Google Analytics' Tracker (play-services-analytics, not served by any registry).
// It keeps the fields set on it and every hit sent through it, so a test can read them back.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final Map<String, String> fields = new HashMap<>();

    /**
     * Each sent hit: the tracker's fields at the time, overlaid with the hit's own parameters.
     */
    public final List<Map<String, String>> sentHits = new ArrayList<>();

    Tracker() {
    }

    public void set(String key, String value) {
        fields.put(key, value);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(fields);
        hit.putAll(params);
        sentHits.add(hit);
    }

    public void enableExceptionReporting(boolean enable) {
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
    }
}
