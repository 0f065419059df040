/*
 * Read-only holder for the description and tags text that Gson fills from JSON; either field stays
 * null when its key is absent.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

public class SettingsContentInfo {

    @SerializedName(value = "description")
    private String description;

    @SerializedName(value = "tags")
    private String tags;

    public String getDescription() {
        return description;
    }

    public String getTags() {
        return tags;
    }
}
