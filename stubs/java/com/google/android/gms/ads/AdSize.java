// Stand-in for Google Mobile Ads' AdSize (play-services-ads, not served by any registry).
package com.google.android.gms.ads;

public class AdSize {

    /** Full width (-1) and automatic height (-2). */
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    public AdSize(int width, int height) {
    }
}
