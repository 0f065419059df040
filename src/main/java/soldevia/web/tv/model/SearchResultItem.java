/*
 * One search hit, read by Gson from JSON in which the key present tells the kind of result:
 * channel, playlist, users, videos or playlistItem. Only the field matching that key gets filled,
 * so callers find the kind by testing which getter returns non-null. The key names are kept as
 * constants and used directly in the annotations.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

public class SearchResultItem {
    private static final String RESULT_TYPE_CHANNEL = "channel";
    private static final String RESULT_TYPE_PLAYLIST = "playlist";
    private static final String RESULT_TYPE_PLAYLIST_ITEM = "playlistItem";
    private static final String RESULT_TYPE_USER = "users";
    private static final String RESULT_TYPE_VIDEO = "videos";
    @SerializedName(RESULT_TYPE_CHANNEL)
    private ChannelItem channelItem;

    @SerializedName(RESULT_TYPE_PLAYLIST)
    private PlaylistItem playlistInfo;

    /**
     * This field has no annotation, so Gson maps it by its own name "playlistVideoItem"; otherwise
     * it is set through its setter.
     */
    private PlaylistVideoItem playlistVideoItem;
    @SerializedName(RESULT_TYPE_USER)
    private UserInfo userInfo;
    /**
     * Both "videos" and "playlistItem" fill this single VideoInfo, so the two kinds look the same
     * here; if both appear, Gson keeps the one it parses last.
     */
    @SerializedName(value = RESULT_TYPE_VIDEO, alternate = RESULT_TYPE_PLAYLIST_ITEM)
    private VideoInfo videoItem;

    public ChannelItem getChannelItem() {
        return channelItem;
    }

    public PlaylistItem getPlaylistInfo() {
        return playlistInfo;
    }

    public PlaylistVideoItem getPlaylistVideoItem() {
        return playlistVideoItem;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public VideoInfo getVideoItem() {
        return videoItem;
    }

    public void setChannelItem(ChannelItem channelItem) {
        this.channelItem = channelItem;
    }

    public void setPlaylistInfo(PlaylistItem playlistInfo) {
        this.playlistInfo = playlistInfo;
    }

    public void setPlaylistVideoItem(PlaylistVideoItem playlistVideoItem) {
        this.playlistVideoItem = playlistVideoItem;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setVideoItem(VideoInfo videoItem) {
        this.videoItem = videoItem;
    }
}
