/*
 * Carries playlists with hasMore and canEdit flags, while the request params and user are kept
 * private; getUserId reads the user id back out of those params.
 */
package soldevia.web.tv.events;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import soldevia.web.tv.model.PlaylistItem;
import soldevia.web.tv.model.UserInfo;

public class EventPlaylist {
    public boolean canEdit;
    public boolean hasMore;
    private HashMap<String, String> params;
    public ArrayList<PlaylistItem> playlists;
    private UserInfo user;

    public EventPlaylist(HashMap<String, String> params, ArrayList<PlaylistItem> playlists, boolean hasMore, boolean canEdit, UserInfo userInfo) {
        this.user = userInfo;
        this.params = params;
        this.playlists = playlists;
        this.canEdit = canEdit;
        this.hasMore = hasMore;
    }

    /**
     * Returns the params entry for "userId", or null when that key is absent or its value is
     * empty; for example, a value of "42" yields "42". Throws a NullPointerException if params
     * itself is null.
     */
    public final String getUserId() {
        String userId = !TextUtils.isEmpty(this.params.get("userId")) ? this.params.get("userId") : null;
        return userId;
    }
}
