/*
 * Gson-mapped social media links for a channel, exposed through read-only getters.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

/**
 * The channel's social links, under the same keys the settings update sends.
 */
public class SettingsSocialMediaInfo {
    /**
     * The Java field names differ from the wire keys. Only the SerializedName values decide the
     * JSON mapping, so a field can be renamed freely, but a changed key would leave that field
     * null.
     */
    @SerializedName("fbUrl")
    private String facebookUrl;
    @SerializedName("insUrl")
    private String instagramUrl;
    @SerializedName("liUrl")
    private String linkedinUrl;
    @SerializedName("twUrl")
    private String twitterUrl;
    @SerializedName("webUrl")
    private String websiteUrl;

    public String getFacebookUrl() {
        return facebookUrl;
    }

    public String getInstagramUrl() {
        return instagramUrl;
    }

    public String getLinkedinUrl() {
        return linkedinUrl;
    }

    public String getTwitterUrl() {
        return twitterUrl;
    }

    public String getWebsiteUrl() {
        return websiteUrl;
    }
}
