/*
 * Behaviour kinds, each mapped to the JSON string in its annotation; Gson turns an unknown string
 * into null.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

public enum UserBehaviourType {
    @SerializedName(value = "comment")
    comment("comment"),
    @SerializedName(value = "like")
    like("like"),
    @SerializedName(value = "watchVideo")
    watchVideo("watchVideo"),
    @SerializedName(value = "search")
    search("search"),
    @SerializedName(value = "recommedChannels")
    recommedChannels("recommedChannels"),
    @SerializedName(value = "recommedUsers")
    recommedUsers("recommedUsers");

    /**
     * Holds the same text as the annotation, so getValue returns the wire string; changing one
     * without the other makes them disagree.
     */
    private final String value;

    private UserBehaviourType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
