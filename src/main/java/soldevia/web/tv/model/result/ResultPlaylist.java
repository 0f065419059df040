package soldevia.web.tv.model.result;

import com.google.e.a.ApiField;

import java.util.ArrayList;

import soldevia.web.tv.model.PlaylistItem;
import soldevia.web.tv.model.UserInfo;

/**
 * There are no setters in this class. Every field keeps its default until filled.
 */
public class ResultPlaylist extends ResultBase {

    @ApiField(value = "channelPlaylists")
    private ArrayList<PlaylistItem> channelPlaylists;
    /**
     * The counts are read separately from the lists and are 0 when unset. Nothing here ties them
     * to the list sizes.
     */
    @ApiField(value = "channelPlaylistsCount")
    private int channelPlaylistsCount;
    /**
     * False when never set.
     */
    @ApiField(value = "isOwner")
    private boolean isOwner;
    @ApiField(value = "userId")
    private String userId;
    @ApiField(value = "userInfo")
    private UserInfo userInfo;
    @ApiField(value = "userPlaylists")
    private ArrayList<PlaylistItem> userPlaylists;
    @ApiField(value = "userPlaylistsCount")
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
