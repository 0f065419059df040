package soldevia.web.tv.model.result;

import com.google.e.a.ApiField;

public class ResultCreatePlaylist extends ResultBase {
    @ApiField(value = "playlistId")
    private String playlistId;

    /**
     * There is no setter here. Returns null until the playlistId field is filled.
     */
    public String getPlaylistId() {
        return playlistId;
    }

}
