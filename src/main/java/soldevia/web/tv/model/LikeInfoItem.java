/*
 * Like and dislike counts plus two like and dislike flags. Each is read from either of two JSON
 * key spellings and written under the first.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;

/**
 * LikeInfoItem Object
 */

public class LikeInfoItem {

    @SerializedName(value = "likeCount", alternate = "likesCount")
    private String likeCount;

    @SerializedName(value = "dislikeCount", alternate = "dislikesCount")
    private String dislikeCount;

    @SerializedName(value = "isLike", alternate = "likeStatus")
    private boolean isLike;

    @SerializedName(value = "isDislike", alternate = "dislikeStatus")
    private boolean isDislike;

    public String getDislikeCount() {
        return dislikeCount;
    }

    public String getLikeCount() {
        return likeCount;
    }

    /**
     * Appends the localized str_like_count_text string to the raw count, with no separator added.
     * It needs the Application singleton to exist, and a null count yields the text "null" before
     * the suffix.
     */
    public String getLikeCountText() {
        return likeCount + Application.getInstance().getApplicationContext().getString(R.string.str_like_count_text);
    }

    public boolean isDislike() {
        return isDislike;
    }

    public boolean isLike() {
        return isLike;
    }

    /**
     * setDislike and setLike write the isDislike and isLike fields; Gson fills those fields
     * directly, without these setters.
     */
    public void setDislike(boolean dislike) {
        isDislike = dislike;
    }

    public void setDislikeCount(String dislikeCount) {
        this.dislikeCount = dislikeCount;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }
}
