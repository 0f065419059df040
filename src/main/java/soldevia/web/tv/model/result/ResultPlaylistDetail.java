package soldevia.web.tv.model.result;

import com.google.e.a.ApiField;

import java.util.ArrayList;

import soldevia.web.tv.model.PlaylistItem;
import soldevia.web.tv.model.PlaylistVideoItem;
import soldevia.web.tv.model.PriceInfo;

public class ResultPlaylistDetail extends ResultBase {
    /**
     * Package-private flags. Both are false when never set.
     */
    @ApiField(value = "isFree")
    boolean isFree;
    @ApiField(value = "isOwner")
    boolean isOwner;
    @ApiField(value = "playlistInfo")
    private PlaylistItem playlistItem;
    /**
     * The videoInfo key holds the playlist's videos as PlaylistVideoItem entries.
     */
    @ApiField(value = "videoInfo")
    private ArrayList<PlaylistVideoItem> playlistVideoItems;
    @ApiField(value = "priceInfo")
    private PriceInfo priceInfo;

    /**
     * Returns the same playlistItem as getPlaylistItem. Both names read one field.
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
