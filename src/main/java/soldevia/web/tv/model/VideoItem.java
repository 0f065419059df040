/*
 * Full video payload: the core VideoInfo plus channel, like, price, share, playlist, ad and state
 * objects, and an owner flag. Most getters return the nested objects, while the video-specific
 * getters forward to videoInfo. Those forwarding getters need "videoInfo" to have been present in
 * the JSON; with it null they throw NullPointerException. Only the channel info can be replaced
 * after parsing.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;

public class VideoItem {
    @SerializedName(value = "banner")
    private Banner bannerAd;

    @SerializedName(value = "channelInfo")
    private ChannelItem channelInfo;

    /**
     * Three keys feed this field: "earningSettings", "earingSettings" and "earningInfo".
     */
    @SerializedName(value = "earningSettings",alternate = {"earingSettings", "earningInfo"})
    private SettingsEarning earningInfo;


    @SerializedName(value = "intersitial")
    private InterstitialAdItem interstitalAd;

    @SerializedName(value = "isOwner")
    private boolean isOwner;

    @SerializedName(value = "likeInfo")
    private LikeInfoItem likeInfo;

    @SerializedName(value = "nativeAd")
    private NativeAdItem nativeAd;

    @SerializedName(value = "playlist")
    private PlaylistItem playlist;

    /**
     * A list of playlist entries, which is null, not empty, when the key is absent.
     */
    @SerializedName(value = "playlistItems")
    private ArrayList<PlaylistVideoItem> playlistVideoItems;
    @SerializedName(value = "priceInfo")
    private PriceInfo priceInfo;
    @SerializedName(value = "shareInfo")
    private ShareInfo shareInfo;
    @SerializedName(value = "videoInfo")
    private VideoInfo videoInfo;
    @SerializedName(value = "videoStates")
    private VideoStates videoStates;

    public Banner getBannerAd() {
        return bannerAd;
    }

    public ChannelItem getChannelInfo() {
        return channelInfo;
    }

    public SettingsEarning getEarningInfo() {
        return earningInfo;
    }

    public InterstitialAdItem getInterstitalAd() {
        return interstitalAd;
    }

    public LikeInfoItem getLikeInfo() {
        return likeInfo;
    }

    public NativeAdItem getNativeAd() {
        return nativeAd;
    }

    /**
     * Forwards to videoInfo; this getter and the other forwarding getters below all read the same
     * nested object.
     */
    public String getOwnerId() {
        return videoInfo.getOwnerId();
    }

    public PlaylistItem getPlaylist() {
        return playlist;
    }

    public ArrayList<PlaylistVideoItem> getPlaylistVideoItems() {
        return playlistVideoItems;
    }

    public PriceInfo getPriceInfo() {
        return priceInfo;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public String getVideoCategoryId() {
        return videoInfo.getVideoCategoryId();
    }

    public String getVideoDesc() {
        return videoInfo.getVideoDesc();
    }

    public String getVideoId() {
        return videoInfo.getVideoId();
    }

    public String getVideoLength() {
        return videoInfo.getVideoLength();
    }

    public String getVideoName() {
        return videoInfo.getVideoName();
    }

    public String getVideoPublishedDate() {
        return videoInfo.getVideoPublishedDate();
    }

    public VideoStates getVideoStates() {
        return videoStates;
    }

    public String getVideoThumb() {
        return videoInfo.getVideoThumb();
    }

    /**
     * Turns the int count into text, so a missing count reads "0".
     */
    public String getVideoViews() {
        return String.valueOf(videoInfo.getVideoViews());
    }

    public String getVideoViewsText() {
        // A count of -1 yields an empty string. Any other value, say 42, yields "42" followed by
        // the localised views text, read from resources on each call.
        return videoInfo.getVideoViews() == -1 ? "" : videoInfo.getVideoViews() + Application.getInstance().getApplicationContext().getString(R.string.str_views_text);
    }

    public String getVideoWatchUrl() {
        return videoInfo.getVideoWatchUrl();
    }

    public boolean isOwner() {
        return isOwner;
    }

    /**
     * The only setter, so callers can attach or replace channel info after deserialisation.
     */
    public void setChannelInfo(ChannelItem channelInfo) {
        this.channelInfo = channelInfo;
    }
}
