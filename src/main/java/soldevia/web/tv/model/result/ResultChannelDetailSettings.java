/*
 * Read-only settings reply: ResultBase status plus a ChannelDetailSettings from
 * "channelDetailSettings", which has no setter and is filled by Gson.
 */
package soldevia.web.tv.model.result;

import com.google.gson.annotations.SerializedName;

import soldevia.web.tv.model.ChannelDetailSettings;

public class ResultChannelDetailSettings extends ResultBase {
    @SerializedName("channelDetailSettings")
    private ChannelDetailSettings channelDetailSettings;

    public ChannelDetailSettings getChannelDetailSettings() {
        return channelDetailSettings;
    }
}
