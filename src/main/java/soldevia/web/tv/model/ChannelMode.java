/*
 * Lists the two channel modes; each constant's JSON key and its getValue string are identical,
 * video or conference.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

public enum ChannelMode {
    @SerializedName("video")
    VIDEO("video"),
    @SerializedName("conference")
    CONFERENCE("conference");
    private final String value;

    ChannelMode(String v) {
        value = v;
    }

    public final String getValue() {
        return value;
    }
}
