/*
 * Playlist detail reply: ResultBase status, the playlist read from "playlistInfo", its "videoInfo"
 * array of PlaylistVideoItem, a PriceInfo and two flags, all read-only.
 */
package soldevia.web.tv.model.result;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import soldevia.web.tv.model.PlaylistItem;
import soldevia.web.tv.model.PlaylistVideoItem;
import soldevia.web.tv.model.PriceInfo;

public class ResultPlaylistDetail extends ResultBase {
    /**
     * These package-private flags are each false when their key is absent from the JSON.
     */
    @SerializedName("isFree")
    boolean isFree;
    @SerializedName("isOwner")
    boolean isOwner;
    @SerializedName("playlistInfo")
    private PlaylistItem playlistItem;
    @SerializedName("videoInfo")
    private ArrayList<PlaylistVideoItem> playlistVideoItems;
    @SerializedName("priceInfo")
    private PriceInfo priceInfo;

    /**
     * Returns the same field as getPlaylistItem, so both names give the identical object.
     */
    public PlaylistItem getPlaylistInfo() {
        return playlistItem;
    }

    public PlaylistItem getPlaylistItem() {
        return playlistItem;
    }

    public ArrayList<PlaylistVideoItem> getPlaylistVideoItems() {
        return playlistVideoItems;
    }

    public PriceInfo getPriceInfo() {
        return priceInfo;
    }

    public boolean isFree() {
        return isFree;
    }

    public boolean isOwner() {
        return isOwner;
    }
}
