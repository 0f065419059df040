package soldevia.web.tv.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import soldevia.web.tv.model.FeedItem;

/**
 * An ad row. The adapter builds the container and the ad view in code and sets the one field its
 * row type uses: bannerAdView, nativeAdView (adView in the live stream list) or interstitialAd.
 */
public class AdViewHolder extends RecyclerView.ViewHolder {
    public FeedItem feedItem;
    public AdView bannerAdView;
    public NativeExpressAdView nativeAdView;
    public NativeExpressAdView adView;
    public InterstitialAd interstitialAd;

    public AdViewHolder(View itemView) {
        super(itemView);
    }
}
