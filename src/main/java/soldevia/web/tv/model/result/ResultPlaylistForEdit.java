/*
 * Playlist-for-edit reply: ResultBase status plus the "playlist" PlaylistItem and a "product"
 * Product, each exposed read-only and null when absent.
 */
package soldevia.web.tv.model.result;

import com.google.gson.annotations.SerializedName;

import soldevia.web.tv.model.PlaylistItem;
import soldevia.web.tv.model.Product;

public class ResultPlaylistForEdit extends ResultBase {

    @SerializedName("playlist")
    private PlaylistItem playlist;
    @SerializedName("product")
    private Product product;

    public PlaylistItem getPlaylist() {
        return playlist;
    }

    public Product getProduct() {
        return product;
    }
}
