/*
 * Channel detail reply: ResultBase status fields plus one ChannelItem parsed from "channelInfo",
 * which getChannelInfo returns as parsed, or null.
 */
package soldevia.web.tv.model.result;

import com.google.gson.annotations.SerializedName;

import soldevia.web.tv.model.ChannelItem;

public class ResultChannelDetail extends ResultBase {
    @SerializedName("channelInfo")
    private ChannelItem channelInfo;

    public ChannelItem getChannelInfo() {
        return channelInfo;
    }

    public void setChannelInfo(ChannelItem channelInfo) {
        this.channelInfo = channelInfo;
    }

}
