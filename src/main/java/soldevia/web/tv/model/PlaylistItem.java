/*
 * Holds one playlist as Gson reads it from JSON, with alternate keys so the same class accepts
 * payloads that name the id, title and video count differently. Besides plain getters, it builds
 * two display strings by appending a suffix to the raw count fields. It also keeps a visibility
 * flag that starts hidden, which callers set and then query as a boolean.
 */
package soldevia.web.tv.model;

import android.view.View;

import com.google.gson.annotations.SerializedName;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;

public class PlaylistItem {
    @SerializedName("channelId")
    String channelId;
    @SerializedName("description")
    String playlistDescription;
    @SerializedName("videoId")
    String playlistFirstVideoId;
    /**
     * Gson fills this from "playlistId" or, when that key is absent, from "id"; if both keys
     * appear, Gson keeps the one it parses last.
     */
    @SerializedName(value = "playlistId", alternate = "id")
    String playlistId;
    @SerializedName(value = "playlistName", alternate = "title")
    String playlistName;
    @SerializedName("privacy")
    ChannelPrivacy playlistPrivacy;
    @SerializedName("playlistThumb")
    String playlistThumb;
    @SerializedName(value = "playlistVideoCount", alternate = "videoCount")
    String playlistVideoCount;
    @SerializedName("playlistViews")
    String playlistViews;
    @SerializedName("userId")
    String userId;

    /**
     * Each new instance starts at View.GONE, and Gson leaves it there unless the JSON carries a
     * key with this exact field name.
     */
    int playlistVisibility = View.GONE;

    public String getChannelId() {
        return channelId;
    }

    public String getPlaylistDescription() {
        return playlistDescription;
    }

    public String getPlaylistFirstVideoId() {
        return playlistFirstVideoId;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public String getPlaylistName() {
        return playlistName;
    }

    public ChannelPrivacy getPlaylistPrivacy() {
        return playlistPrivacy;
    }

    public String getPlaylistThumb() {
        return playlistThumb;
    }

    public String getPlaylistVideoCount() {
        return playlistVideoCount;
    }

    /**
     * The count is concatenated without a null check, so a missing count gives "null Video"; the
     * suffix stays singular, so a count of "3" gives "3 Video".
     */
    public String getPlaylistVideoCountText() {
        return playlistVideoCount + " Video";
    }

    public String getPlaylistViews() {
        return playlistViews;
    }

    public String getPlaylistViewsText() {
        // The str_views resource is looked up through the application context on every call, so
        // the text follows the current resources; no space is added here between the count and
        // that text.
        return playlistViews + Application.getInstance().getApplicationContext().getString(R.string.str_views);
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Only View.VISIBLE counts as true; GONE and INVISIBLE both report false.
     */
    public boolean isPlaylistVisibility() {
        return playlistVisibility == View.VISIBLE;
    }

    public void setPlaylistPrivacy(ChannelPrivacy playlistPrivacy) {
        this.playlistPrivacy = playlistPrivacy;
    }

    /**
     * Accepts any int, but isPlaylistVisibility only recognises View.VISIBLE, so callers should
     * pass the View visibility constants.
     */
    public void setPlaylistVisibility(int playlistVisibility) {
        this.playlistVisibility = playlistVisibility;
    }
}
