/*
 * Gson model of a broadcast's view count and watch URL, both kept as strings, plus a display text
 * for the count.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;

public class BroadcastInfo {

    @SerializedName("broadcastViews")
    private String broadcastViews;
    @SerializedName("broadcastWatchUrl")
    private String broadcastWatchUrl;

    public String getBroadcastViews() {
        return broadcastViews;
    }

    public String getBroadcastViewsText() {
        // Appends the localised viewers string directly to the count with no separator, so any
        // spacing must come from the resource; a null count prints as null.
        return broadcastViews + Application.getInstance().getApplicationContext().getString(R.string.str_viewers);
    }

    public String getBroadcastWatchUrl() {
        return broadcastWatchUrl;
    }

    public void setBroadcastViews(String broadcastViews) {
        this.broadcastViews = broadcastViews;
    }

    public void setBroadcastWatchUrl(String broadcastWatchUrl) {
        this.broadcastWatchUrl = broadcastWatchUrl;
    }
}
