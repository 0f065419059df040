package soldevia.web.tv.videoplayer;

import android.text.TextUtils;
import android.view.View;

import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.CompanionAdSlot;

import java.util.ArrayList;
import java.util.List;

/**
 * Click handler for the start view. Each click tears down the previous ad session and requests a
 * fresh one.
 */
class VideoPlayerController$3 implements View.OnClickListener {
    VideoPlayerController owner;

    @Override
    public void onClick(View v) {

        // If there is no VAST ad tag URL specified, skip playing ads.
        if (TextUtils.isEmpty(this.owner.adTagUrl)) {
            this.owner.logMessage("No VAST ad tag URL specified");
            this.owner.resumeContent();
            return;
        }

        // Destroy any existing AdsManager to ensure client code doesn't incorrectly assume there's a
        // manager without responding to AdsManagerLoadedEvent.
        if (this.owner.adsManager != null) {
            // The field is not cleared here; onAdsManagerLoaded replaces it when the new request
            // succeeds.
            this.owner.adsManager.destroy();
        }

        // Tell the ads loader the current content is complete before requesting new ads.
        this.owner.adsLoader.contentComplete();

        // Now that the user has interacted, hide the entry point UI and play ads.
        this.owner.startView.setVisibility(View.GONE);

        // Create a new AdDisplayContainer for this request.
        this.owner.adDisplayContainer = this.owner.imaSdkFactory.createAdDisplayContainer();

        // A video player needs to be able to display ad UI and companion ads in their containers.
        this.owner.adDisplayContainer.setPlayer(this.owner.playback.videoAdPlayer);

        // Provide ViewGroup elements where ads should be placed.
        this.owner.adDisplayContainer.setAdContainer(this.owner.playback.adContainer);

        CompanionAdSlot slot = this.owner.imaSdkFactory.createCompanionAdSlot();
        slot.setContainer(this.owner.companionContainer);
        // Width 728 and height 90 for the single companion slot inside companionContainer.
        slot.setSize(728, 90);
        List<CompanionAdSlot> slots = new ArrayList<CompanionAdSlot>();
        slots.add(slot);
        this.owner.adDisplayContainer.setCompanionSlots(slots);

        // Create an AdsRequest object to request ads.
        AdsRequest request = this.owner.imaSdkFactory.createAdsRequest();
        request.setAdTagUrl(this.owner.adTagUrl);
        request.setAdDisplayContainer(this.owner.adDisplayContainer);
        // Lets IMA read the content position. The provider reports not ready while an ad is
        // playing.
        request.setContentProgressProvider(this.owner.playback.contentProgressProvider);

        // Request the ad.  After the ad is loaded, onAdsManagerLoaded() will be called.
        this.owner.adsLoader.requestAds(request);
    }
}
