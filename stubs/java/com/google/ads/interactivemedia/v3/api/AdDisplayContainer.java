// Stand-in for the IMA SDK's AdDisplayContainer (interactivemedia, not served by any registry).
// No ad is ever shown in it.
package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

import java.util.Collection;

public class AdDisplayContainer {

    AdDisplayContainer() {
    }

    public void setPlayer(VideoAdPlayer player) {
    }

    public void setAdContainer(ViewGroup adContainer) {
    }

    public void setCompanionSlots(Collection<CompanionAdSlot> companionSlots) {
    }
}
