/*
 * Maps the numeric string codes used in JSON to language constants; getValue returns the same
 * string given in each constant's annotation.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

public enum ChannelLanguage {
    @SerializedName("1")
    ENGLISH("1"),
    @SerializedName("2")
    TURKISH("2"),
    @SerializedName("26")
    FRENCH("26"),
    @SerializedName("31")
    GERMAN("31");
    private final String value;

    ChannelLanguage(String v) {
        value = v;
    }

    public final String getValue() {
        return value;
    }
}
