/*
 * Pairs a privacy code with its display name; ChannelItem.getChannelPrivacyText compares this code
 * with ChannelPrivacy values and returns the name of the first matching item. Instances come from
 * Gson or the two-argument constructor.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

public class ChannelPrivacyItem {
    @SerializedName("channelPrivacy")
    String channelPrivacy;

    @SerializedName("channelPrivacyName")
    String channelPrivacyName;

    public ChannelPrivacyItem() {
        super();
    }

    public ChannelPrivacyItem(String channelPrivacy, String channelPrivacyName) {
        this.channelPrivacy = channelPrivacy;
        this.channelPrivacyName = channelPrivacyName;
    }

    public String getChannelPrivacy() {
        return channelPrivacy;
    }

    public String getChannelPrivacyName() {
        return channelPrivacyName;
    }

}
