/*
 * Ad unit id read from "unitId" or "code" and written back as "unitId".
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

/**
 * Interstitial Ad Object
 */

public class InterstitialAdItem {

    @SerializedName(value = "unitId", alternate = "code")
    private String unitId;

    public String getUnitId() {
        return unitId;
    }
}
