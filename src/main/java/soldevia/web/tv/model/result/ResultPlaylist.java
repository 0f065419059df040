/*
 * Playlist overview reply: ResultBase status plus two playlist arrays, "channelPlaylists" and
 * "userPlaylists", each with its own count key, along with an owner flag, a user id and a
 * UserInfo. Every field is read-only and filled by Gson.
 */
package soldevia.web.tv.model.result;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import soldevia.web.tv.model.PlaylistItem;
import soldevia.web.tv.model.UserInfo;

public class ResultPlaylist extends ResultBase {

    @SerializedName("channelPlaylists")
    private ArrayList<PlaylistItem> channelPlaylists;
    /**
     * Counts come from their own keys, not from the list sizes, so a count can differ from its
     * list length; an absent key leaves 0.
     */
    @SerializedName("channelPlaylistsCount")
    private int channelPlaylistsCount;
    /**
     * Defaults to false when "isOwner" is missing and is exposed through isOwner().
     */
    @SerializedName("isOwner")
    private boolean isOwner;
    @SerializedName("userId")
    private String userId;
    @SerializedName("userInfo")
    private UserInfo userInfo;
    @SerializedName("userPlaylists")
    private ArrayList<PlaylistItem> userPlaylists;
    @SerializedName("userPlaylistsCount")
    private int userPlaylistsCount;

    public ArrayList<PlaylistItem> getChannelPlaylists() {
        return channelPlaylists;
    }

    public int getChannelPlaylistsCount() {
        return channelPlaylistsCount;
    }

    public String getUserId() {
        return userId;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public ArrayList<PlaylistItem> getUserPlaylists() {
        return userPlaylists;
    }

    public int getUserPlaylistsCount() {
        return userPlaylistsCount;
    }

    public boolean isOwner() {
        return isOwner;
    }
}
