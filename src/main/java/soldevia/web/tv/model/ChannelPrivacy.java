/*
 * Lists three privacy levels with the wire strings every, close and hidden; ChannelItem falls back
 * to EVERY and matches getValue against ChannelPrivacyItem codes.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

public enum ChannelPrivacy {
    @SerializedName("every")
    EVERY("every"),
    @SerializedName("close")
    CLOSE("close"),
    @SerializedName("hidden")
    HIDDEN("hidden");
    private final String value;

    ChannelPrivacy(String v) {
        value = v;
    }

    public final String getValue() {
        return value;
    }
}
