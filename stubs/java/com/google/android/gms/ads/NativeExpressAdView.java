// Stand-in for Google Mobile Ads' NativeExpressAdView (play-services-ads, not served by any
// registry). No native ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;

public class NativeExpressAdView extends BaseAdView {

    public NativeExpressAdView(Context context) {
        super(context);
    }
}
