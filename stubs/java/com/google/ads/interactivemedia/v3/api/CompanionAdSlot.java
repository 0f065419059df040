// Stand-in for the IMA SDK's CompanionAdSlot (interactivemedia, not served by any registry).
package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

public class CompanionAdSlot {

    CompanionAdSlot() {
    }

    public void setContainer(ViewGroup container) {
    }

    public void setSize(int width, int height) {
    }
}
