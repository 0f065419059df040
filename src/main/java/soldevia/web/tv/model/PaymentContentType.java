/*
 * Four content kinds, each mapped to the same lowercase string in JSON through SerializedName and
 * in code through getValue. Changing one string without the other makes them disagree.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

/**
 * Payment Content Type
 */

public enum PaymentContentType {

    @SerializedName(value = "video")
    VIDEO("video"),

    @SerializedName(value = "playlist")
    PLAYLIST("playlist"),

    @SerializedName(value = "channel")
    CHANNEL("channel"),

    @SerializedName(value = "live")
    LIVE("live");

    private final String value;

    PaymentContentType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
