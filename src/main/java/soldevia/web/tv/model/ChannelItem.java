/*
 * Holds one channel as Gson reads it from JSON. Several fields accept either a prefixed key such
 * as channelId or a short key such as id, so one class can read two payload shapes. Besides plain
 * accessors, a few getters build display text from string resources fetched through the global
 * Application instance, so they need that instance to be set up and return localized text.
 * getChannelPrivacyText also reads the Application's shared channelPrivacies list and matches it
 * against the value that getChannelPrivacy resolves.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;
import soldevia.web.tv.enums.ChannelFollowingStatus;

public class ChannelItem {
    /**
     * When reading, Gson fills this from either channelId or id; when writing it always emits
     * channelId. The other fields that list an alternate key follow the same pattern.
     */
    @SerializedName(value = "channelId", alternate = "id")
    private String channelId;

    @SerializedName(value = "channelLogo", alternate = "logo")
    private String channelLogo;

    @SerializedName(value = "channelName", alternate = "name")
    private String channelName;

    @SerializedName(value = "channelIsOwner", alternate = "isOwner")
    private boolean channelOwner;

    @SerializedName(value = "channelIsAdmin", alternate = "isAdmin")
    private boolean channelAdmin;

    /**
     * Only the key channelPrivacy is read. The strings every, close and hidden map to the
     * ChannelPrivacy constants, and a missing or unrecognized value leaves this null, which
     * getChannelPrivacy then covers.
     */
    @SerializedName("channelPrivacy")
    private ChannelPrivacy channelPrivacy;

    @SerializedName("channelCoverPhoto")
    private String channelCoverPhoto;

    @SerializedName("channelFollowStatus")
    private ChannelFollowingStatus channelFollowStatus;

    @SerializedName("channelIsActive")
    private boolean channelActive;

    /**
     * Counts are kept as strings exactly as received, so the display getters join them without any
     * number formatting.
     */
    @SerializedName(value = "channelVideoCount", alternate = "videoCount")
    private String channelVideoCount;

    @SerializedName(value = "channelFollowers", alternate = "followersCount")
    private String channelFollowers;

    /**
     * Has no SerializedName, so Gson maps this to a key of the same name; getChannelFollowersText
     * builds its result without reading this field.
     */
    private String channelFollowersText;

    @SerializedName("channelDeleted")
    private boolean channelDeleted;

    @SerializedName("broadcast")
    private boolean broadcast;

    @SerializedName("conference")
    private boolean conference;

    @SerializedName(value = "channelViews", alternate = "viewCount")
    private String channelViews;

    @SerializedName("isChatActive")
    private boolean isChatActive;

    @SerializedName("channelTitle")
    private String channelTitle;

    @SerializedName("broadcastUrl")
    private String broadcastUrl;

    public boolean isChatActive() {
        return isChatActive;
    }

    public void setChatActive(boolean chatActive) {
        isChatActive = chatActive;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelLogo() {
        return channelLogo;
    }

    public String getChannelName() {
        return channelName;
    }

    public boolean isChannelOwner() {
        return channelOwner;
    }

    public boolean isChannelAdmin() {
        return channelAdmin;
    }

    public boolean isConference() {
        return conference;
    }

    public void setConference(boolean conference) {
        this.conference = conference;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelLogo(String channelLogo) {
        this.channelLogo = channelLogo;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setChannelOwner(boolean channelOwner) {
        this.channelOwner = channelOwner;
    }

    public void setChannelAdmin(boolean channelAdmin) {
        this.channelAdmin = channelAdmin;
    }

    public ChannelPrivacy getChannelPrivacy() {
        // A null privacy, from a missing or unrecognized JSON value, is reported as EVERY, so
        // callers never get null here.
        return channelPrivacy != null ? channelPrivacy : ChannelPrivacy.EVERY;
    }

    public void setChannelPrivacy(ChannelPrivacy channelPrivacy) {
        this.channelPrivacy = channelPrivacy;
    }

    public String getChannelCoverPhoto() {
        return channelCoverPhoto;
    }

    public void setChannelCoverPhoto(String channelCoverPhoto) {
        this.channelCoverPhoto = channelCoverPhoto;
    }

    public ChannelFollowingStatus getChannelFollowStatus() {
        return channelFollowStatus;
    }

    public void setChannelFollowStatus(ChannelFollowingStatus channelFollowStatus) {
        this.channelFollowStatus = channelFollowStatus;
    }

    public boolean isChannelActive() {
        return channelActive;
    }

    public void setChannelActive(boolean channelActive) {
        this.channelActive = channelActive;
    }

    public String getChannelVideoCount() {
        return channelVideoCount;
    }

    public void setChannelVideoCount(String channelVideoCount) {
        this.channelVideoCount = channelVideoCount;
    }

    public String getChannelFollowers() {
        return channelFollowers;
    }

    public void setChannelFollowers(String channelFollowers) {
        this.channelFollowers = channelFollowers;
    }

    public String getChannelFollowersText() {
        // Appends the str_subscribe resource directly to the follower count with no separator, so
        // a count of "12" gives "12" followed by that text; a null count becomes the literal text
        // null in the result.
        return getChannelFollowers() + Application.getInstance().getApplicationContext().getString(R.string.str_subscribe);
    }

    public void setChannelFollowersText(String channelFollowersText) {
        this.channelFollowersText = channelFollowersText;
    }

    public boolean isChannelFollowStatus() {
        // Because equals is called on the constant, this returns false instead of throwing when
        // the status is null.
        return ChannelFollowingStatus.FOLLOWING.equals(this.channelFollowStatus);
    }

    public boolean isChannelDeleted() {
        return channelDeleted;
    }

    public void setChannelDeleted(boolean channelDeleted) {
        this.channelDeleted = channelDeleted;
    }

    public boolean isBroadcast() {
        return broadcast;
    }

    public void setBroadcast(boolean broadcast) {
        this.broadcast = broadcast;
    }

    public String getChannelPrivacyText() {
        // Compares each entry's privacy code with the resolved enum's value, so an unset privacy
        // searches for every. The first match wins, and an empty string is returned when no entry
        // in the shared list matches.
        for (ChannelPrivacyItem item : Application.getInstance().channelPrivacies) {
            if (item.getChannelPrivacy().equals(getChannelPrivacy().getValue())) {
                return item.getChannelPrivacyName();
            }
        }
        return "";
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public String getChannelViews() {
        return channelViews;
    }

    public void setChannelViews(String channelViews) {
        this.channelViews = channelViews;
    }

    public String getChannelViewsText() {
        // Unlike the follower text, a space separates the view count from the str_views resource,
        // so "340" gives "340 " followed by that text.
        return getChannelViews() + " " + Application.getInstance().getApplicationContext().getString(R.string.str_views);
    }

    public String getBroadcastUrl() {
        return broadcastUrl;
    }

    public void setBroadcastUrl(String broadcastUrl) {
        this.broadcastUrl = broadcastUrl;

    }

    public String getLiveStreamTitle() {
        // Joins the channel name and the str_live_stream_title resource with no separator.
        return getChannelName() + Application.getInstance().getApplicationContext().getString(R.string.str_live_stream_title);
    }

    public String getBlockedUsersText() {
        String blockedUsersText = "";

        // The text stays empty for every status other than BLOCKED_USER, including a null status,
        // because equals is called on the constant.
        if (ChannelFollowingStatus.BLOCKED_USER.equals(getChannelFollowStatus())) {
            blockedUsersText = getChannelName() + " " + Application.getInstance().getApplicationContext().getString(R.string.str_blocked_user_desc);
        }
        return blockedUsersText;
    }

}
