/*
 * Native ad unit id, read from "unitId" or "code" and written as "unitId".
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

/**
 * Native Ad Object
 */

public class NativeAdItem {

    @SerializedName(value = "unitId", alternate = "code")
    private String unitId;

    public String getUnitId() {
        return unitId;
    }
}
