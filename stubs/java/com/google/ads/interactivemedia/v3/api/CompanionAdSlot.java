// Stand-in for the IMA SDK's CompanionAdSlot (interactivemedia, not served by any registry).
package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

public class CompanionAdSlot {

    private ViewGroup container;
    private int width;
    private int height;

    CompanionAdSlot() {
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
