/*
 * A result that adds the followersCount value from the response.
 */
package soldevia.web.tv.model.result;

import com.google.gson.annotations.SerializedName;

public class ResultSubscribeChannel extends ResultBase {

    /**
     * Kept as a String, so a numeric count arrives as text and callers must parse it.
     */
    @SerializedName("followersCount")
    private String followersCount;

    public String getFollowersCount() {
        return followersCount;
    }

    public void setFollowersCount(String followersCount) {
        this.followersCount = followersCount;
    }
}
