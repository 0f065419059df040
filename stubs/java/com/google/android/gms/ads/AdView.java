// Stand-in for Google Mobile Ads' AdView, the banner view (play-services-ads, not served by any
// registry). No banner ever loads.
package com.google.android.gms.ads;

import android.content.Context;

public class AdView extends BaseAdView {

    public AdView(Context context) {
        super(context);
    }
}
