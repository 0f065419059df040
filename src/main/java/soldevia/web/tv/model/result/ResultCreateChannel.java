/*
 * Create-channel reply: ResultBase status and the new channel read from the "channel" key into a
 * ChannelItem named channelItem.
 */
package soldevia.web.tv.model.result;

import com.google.gson.annotations.SerializedName;

import soldevia.web.tv.model.ChannelItem;

public class ResultCreateChannel extends ResultBase {
    @SerializedName("channel")
    private ChannelItem channelItem;

    public ChannelItem getChannelItem() {
        return channelItem;
    }

    public void setChannelItem(ChannelItem channelItem) {
        this.channelItem = channelItem;
    }

}
