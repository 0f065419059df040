/*
 * Tags a playlist's owner kind; Gson and getValue both use the lowercase strings "channel" and
 * "user".
 */
package soldevia.web.tv.enums;

import com.google.gson.annotations.SerializedName;

public enum PlaylistType {
    @SerializedName(value = "channel")
    CHANNEL("channel"),
    @SerializedName(value = "user")
    USER("user");

    private final String value;

    PlaylistType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
