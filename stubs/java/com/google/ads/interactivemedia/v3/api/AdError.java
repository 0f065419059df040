// Stand-in for the IMA SDK's AdError (interactivemedia, not served by any registry).
package com.google.ads.interactivemedia.v3.api;

public class AdError extends Exception {

    AdError(String message) {
        super(message);
    }
}
