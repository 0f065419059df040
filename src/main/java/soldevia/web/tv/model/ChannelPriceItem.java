/*
 * Pairs a price type code with its display name. Gson reads them from the keys channelPrice and
 * channelPriceName, which differ from the field names. The fields are package-visible and have no
 * setters.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

public class ChannelPriceItem {
    @SerializedName("channelPrice")
    String channelPriceType;

    @SerializedName("channelPriceName")
    String channelPriceTypeName;

    public ChannelPriceItem() {
        super();
    }

    public ChannelPriceItem(String channelPriceType, String channelPriceTypeName) {
        this.channelPriceType = channelPriceType;
        this.channelPriceTypeName = channelPriceTypeName;
    }

    public String getChannelPriceType() {
        return channelPriceType;
    }

    public String getChannelPriceTypeName() {
        return channelPriceTypeName;
    }
}
