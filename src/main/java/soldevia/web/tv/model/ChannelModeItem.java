/*
 * Pairs a mode code with its display name, filled either by Gson or by the two-argument
 * constructor. The no-argument constructor lets Gson create instances, and the class has no
 * setters.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

public class ChannelModeItem {
    @SerializedName("channelMode")
    private String channelMode;

    @SerializedName("channelModeName")
    private String channelModeName;

    public ChannelModeItem() {
        super();
    }

    public ChannelModeItem(String channelMode, String channelModeName) {
        this.channelMode = channelMode;
        this.channelModeName = channelModeName;
    }

    public String getChannelMode() {
        return channelMode;
    }

    public String getChannelModeName() {
        return channelModeName;
    }
}
