/*
 * Gson model of a banner holding one unit id, read from either the unitId or the code key.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

public class Banner {

    @SerializedName(value = "unitId", alternate = "code")
    private String unitId;

    public Banner() {
    }

    public String getUnitId() {
        return unitId;
    }

}
