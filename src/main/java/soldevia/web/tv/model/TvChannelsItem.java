/*
 * Mutable channel entry with two identifiers, a name, a logo, watch and share URLs, and a nested
 * ShareInfo, filled by Gson or by the setters. The flat shareUrl and twitterShareUrl fields are
 * independent of the nested ShareInfo. Setting one never updates the other, so a caller that
 * changes one must keep the rest consistent itself.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

public class TvChannelsItem {

    /**
     * channelId and id come from different keys and are stored separately; nothing here ties them
     * together.
     */
    @SerializedName(value = "channelId")
    private String channelId;

    @SerializedName(value = "channelName")
    private String channelName;
    @SerializedName(value = "id")
    private String id;

    @SerializedName(value = "logo")
    private String logo;

    /**
     * Parsed as a nested object and null when the key is absent, so check it before reading its
     * URLs.
     */
    @SerializedName(value = "shareInfo")
    private ShareInfo shareInfo;

    @SerializedName(value = "shareUrl")
    private String shareUrl;

    @SerializedName(value = "twitterShareUrl")
    private String twitterShareUrl;

    @SerializedName(value = "watchUrl")
    private String watchUrl;

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getTwitterShareUrl() {
        return twitterShareUrl;
    }

    public String getWatchUrl() {
        return watchUrl;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setTwitterShareUrl(String twitterShareUrl) {
        this.twitterShareUrl = twitterShareUrl;
    }

    public void setWatchUrl(String watchUrl) {
        this.watchUrl = watchUrl;
    }
}
