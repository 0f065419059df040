/*
 * Gson-mapped record of a broadcast tied to a channel and a program: identifiers, a title, watch
 * and share URLs, channel display data and two flags. JSON keys equal the field names, and every
 * getter and setter only reads or writes one field. The object holds whatever the JSON supplied,
 * without checks.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

public class InteractiveBroadcastItem {


    /**
     * The ids are strings, not numbers, so they are kept exactly as sent, including leading zeros
     * or non-digit characters.
     */
    @SerializedName("id")
    private String id;

    @SerializedName("channelId")
    private String channelId;

    @SerializedName("programId")
    private String programId;

    @SerializedName("broadcastTitle")
    private String broadcastTitle;

    @SerializedName("watchUrl")
    private String watchUrl;

    /**
     * Plain string rather than an enum, so any privacy value in the JSON is stored unchanged.
     */
    @SerializedName("channelPrivacy")
    private String channelPrivacy;

    @SerializedName("channelName")
    private String channelName;

    @SerializedName("logo")
    private String logo;

    /**
     * Both flags are primitive booleans, so a key missing from the JSON reads as false.
     */
    @SerializedName("channelStatus")
    private boolean channelStatus;

    @SerializedName("chat")
    private boolean chat;

    /**
     * Sharing data comes in three forms: a general URL, a structured ShareInfo object and a
     * separate Twitter URL. Each is filled from its own key, so any of them may be null while the
     * others are set.
     */
    @SerializedName("shareUrl")
    private String shareUrl;

    @SerializedName("shareInfo")
    private ShareInfo shareInfo;

    @SerializedName("twitterShareUrl")
    private String twitterShareUrl;

    public String getBroadcastTitle() {
        return broadcastTitle;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelPrivacy() {
        return channelPrivacy;
    }

    public String getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    public String getProgramId() {
        return programId;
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

    public boolean isChannelStatus() {
        return channelStatus;
    }

    public boolean isChat() {
        return chat;
    }

    public void setBroadcastTitle(String broadcastTitle) {
        this.broadcastTitle = broadcastTitle;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setChannelPrivacy(String channelPrivacy) {
        this.channelPrivacy = channelPrivacy;
    }

    public void setChannelStatus(boolean channelStatus) {
        this.channelStatus = channelStatus;
    }

    public void setChat(boolean chat) {
        this.chat = chat;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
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
