package soldevia.web.tv.model.result;

import com.google.e.a.ApiField;

import soldevia.web.tv.model.ChannelDetailSettings;

public class ResultChannelDetailSettings extends ResultBase {
    @ApiField(value = "channelDetailSettings")
    private ChannelDetailSettings channelDetailSettings;

    /**
     * There is no setter in this class. Returns null until the field is filled.
     */
    public ChannelDetailSettings getChannelDetailSettings() {
        return channelDetailSettings;
    }
}
