/*
 * Gson model of a channel's editable settings: name, description, tag and six values of the
 * channel's own setting types for language, type, content approval, privacy, user confirmation and
 * sharing. Each field has a plain getter and setter that store and return the reference as given,
 * with no checks.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

public class ChannelDetailSettings {

    /**
     * Keys missing from the response leave the matching field null, so each getter may return
     * null.
     */
    @SerializedName("channelName")
    private String channelName;
    /**
     * The description field is named Desc in code but maps to the channelDesc key, with getDesc
     * and setDesc as its accessors.
     */
    @SerializedName("channelDesc")
    private String Desc;
    /**
     * How these typed values are read from JSON depends on their own classes; Gson only matches
     * them by the key named here.
     */
    @SerializedName("channelLang")
    private ChannelLang channelLang;
    @SerializedName("channelType")
    private ChannelType channelType;
    @SerializedName("contentApproval")
    private ContentApproval contentApproval;
    @SerializedName("privacy")
    private Privacy privacy;
    @SerializedName("userConfirmation")
    private UserConfirmation userConfirmation;
    @SerializedName("sharePermission")
    private SharePermission sharePermission;
    @SerializedName("tag")
    private String tag;

    public ChannelDetailSettings() {
    }

    public ChannelLang getChannelLang() {
        return channelLang;
    }

    public String getChannelName() {
        return channelName;
    }

    public ChannelType getChannelType() {
        return channelType;
    }

    public ContentApproval getContentApproval() {
        return contentApproval;
    }

    public String getDesc() {
        return Desc;
    }

    public Privacy getPrivacy() {
        return privacy;
    }

    public SharePermission getSharePermission() {
        return sharePermission;
    }

    public String getTag() {
        return tag;
    }

    public UserConfirmation getUserConfirmation() {
        return userConfirmation;
    }

    public void setChannelLang(ChannelLang channelLang) {
        this.channelLang = channelLang;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setChannelType(ChannelType channelType) {
        this.channelType = channelType;
    }

    public void setContentApproval(ContentApproval contentApproval) {
        this.contentApproval = contentApproval;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public void setPrivacy(Privacy privacy) {
        this.privacy = privacy;
    }

    public void setSharePermission(SharePermission sharePermission) {
        this.sharePermission = sharePermission;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUserConfirmation(UserConfirmation userConfirmation) {
        this.userConfirmation = userConfirmation;
    }
}
