package soldevia.web.tv.model.result;

import com.google.e.a.ApiField;

import soldevia.web.tv.model.PlaylistItem;
import soldevia.web.tv.model.Product;

/**
 * Playlist and product for editing. There are no setters here, so both stay null until filled.
 */
public class ResultPlaylistForEdit extends ResultBase {

    @ApiField(value = "playlist")
    private PlaylistItem playlist;
    @ApiField(value = "product")
    private Product product;

    public PlaylistItem getPlaylist() {
        return playlist;
    }

    public Product getProduct() {
        return product;
    }
}
