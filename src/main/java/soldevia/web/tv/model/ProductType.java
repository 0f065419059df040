/*
 * Lists the product kinds that prices and products refer to. Each constant's SerializedName
 * matches its stored value, so Gson reads and writes the same string that getValue returns, for
 * example "channel_live" for CHANNEL_LIVE.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

public enum ProductType {
    @SerializedName("channel")
    CHANNEL("channel"),
    @SerializedName("channel_live")
    CHANNEL_LIVE("channel_live"),
    @SerializedName("video")
    VIDEO("video"),
    @SerializedName("playlist")
    PLAYLIST("playlist");

    private final String value;

    ProductType(String s) {
        value = s;
    }

    public final String getValue() {
        return this.value;
    }
}
