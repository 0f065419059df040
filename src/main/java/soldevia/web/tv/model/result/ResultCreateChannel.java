package soldevia.web.tv.model.result;

import com.google.e.a.ApiField;

import soldevia.web.tv.model.ChannelItem;

public class ResultCreateChannel extends ResultBase {
    /**
     * The key is channel, while the field and getter are named channelItem.
     */
    @ApiField(value = "channel")
    private ChannelItem channelItem;

    public ChannelItem getChannelItem() {
        return channelItem;
    }

    public void setChannelItem(ChannelItem channelItem) {
        this.channelItem = channelItem;
    }

}
