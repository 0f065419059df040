/*
 * One activity record for a user: an id, a description, a type constant and a date string stored
 * as timeAgo. All are read-only once Gson fills them.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

public class UserBehaviour {

    @SerializedName(value = "behaviourDescription")
    String description;

    @SerializedName(value = "behaviourId")
    String id;

    /**
     * Kept exactly as the server sends it; no date parsing happens here.
     */
    @SerializedName(value = "behaviourDate")
    String timeAgo;

    @SerializedName(value = "behaviourType")
    UserBehaviourType type;

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getTimeAgo() {
        return timeAgo;
    }

    public UserBehaviourType getType() {
        return type;
    }
}
