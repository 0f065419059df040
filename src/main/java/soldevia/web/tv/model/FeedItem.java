/*
 * One feed entry as read from JSON: a "type" string plus seven payload fields, each keyed by one
 * of the VIEW_TYPE constants. The payloads cover a video, a broadcast, recommended channel or user
 * lists, and three kinds of ad. Nothing here ties "type" to the filled field: whichever keys the
 * JSON carries are set, and the others stay null.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FeedItem {

    /**
     * Each of these constants is also the JSON key of the matching payload field below, so
     * changing a value changes which key Gson reads and writes. Spellings such as
     * "recommedChannels" and "intersitial" must match the JSON exactly.
     */
    public static final String VIEW_TYPE_VIDEO = "video";

    public static final String VIEW_TYPE_BROADCAST = "broadcast";

    public static final String VIEW_TYPE_RECOMMED_CHANNELS = "recommedChannels";

    public static final String VIEW_TYPE_RECOMMED_USERS = "recommedUsers";

    public static final String VIEW_TYPE_BANNER_AD = "banner";

    public static final String VIEW_TYPE_NATIVE_AD = "nativeAd";

    public static final String VIEW_TYPE_INTERSTITIAL_AD = "intersitial";

    @SerializedName(VIEW_TYPE_VIDEO)
    private VideoItem videoItem;

    @SerializedName(VIEW_TYPE_RECOMMED_CHANNELS)
    private ArrayList<ChannelItem> recommedChannels;

    @SerializedName(VIEW_TYPE_RECOMMED_USERS)
    private ArrayList<UserInfo> recommedUsers;

    @SerializedName(VIEW_TYPE_BROADCAST)
    private BroadcastItem broadcastItem;

    @SerializedName(VIEW_TYPE_BANNER_AD)
    private Banner banner;

    @SerializedName(VIEW_TYPE_NATIVE_AD)
    private NativeAdItem nativeAd;

    @SerializedName(VIEW_TYPE_INTERSTITIAL_AD)
    private InterstitialAdItem interstitialAd;

    /**
     * Free-form string, not an enum, so any value in the JSON is kept as it is, including one that
     * matches none of the constants above.
     */
    @SerializedName("type")
    private String type;

    public Banner getBanner() {
        return banner;
    }

    public BroadcastItem getBroadcastItem() {
        return broadcastItem;
    }

    public InterstitialAdItem getInterstitialAd() {
        return interstitialAd;
    }

    public NativeAdItem getNativeAd() {
        return nativeAd;
    }

    public ArrayList<ChannelItem> getRecommedChannels() {
        return recommedChannels;
    }

    public ArrayList<UserInfo> getRecommedUsers() {
        return recommedUsers;
    }

    public String getType() {
        return type;
    }

    public VideoItem getVideoItem() {
        return videoItem;
    }

    public void setBanner(Banner banner) {
        this.banner = banner;
    }

    public void setBroadcastItem(BroadcastItem broadcastItem) {
        this.broadcastItem = broadcastItem;
    }

    public void setInterstitialAd(InterstitialAdItem interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    public void setNativeAd(NativeAdItem nativeAd) {
        this.nativeAd = nativeAd;
    }

    public void setRecommedChannels(ArrayList<ChannelItem> recommedChannels) {
        this.recommedChannels = recommedChannels;
    }

    public void setRecommedUsers(ArrayList<UserInfo> recommedUsers) {
        this.recommedUsers = recommedUsers;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVideoItem(VideoItem videoItem) {
        this.videoItem = videoItem;
    }
}
