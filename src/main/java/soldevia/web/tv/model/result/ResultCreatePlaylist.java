/*
 * Create-playlist reply: ResultBase status plus the new "playlistId" string, read-only.
 */
package soldevia.web.tv.model.result;

import com.google.gson.annotations.SerializedName;

public class ResultCreatePlaylist extends ResultBase {
    @SerializedName("playlistId")
    private String playlistId;

    public String getPlaylistId() {
        return playlistId;
    }

}
