/*
 * Holds like and dislike totals, set by Gson or by the setters. The fields have package access, so
 * other classes in this package can also change them, and missing keys leave them at 0.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

public class VideoLikeCount {
    @SerializedName(value="dislikesCount")
    int dislikesCount;

    @SerializedName(value="likesCount")
    int likesCount;

    public int getDislikesCount()
    {
        return this.dislikesCount;
    }

    public int getLikesCount()
    {
        return this.likesCount;
    }

    public void setDislikesCount(int dislikesCount)
    {
        this.dislikesCount = dislikesCount;
    }

    public void setLikesCount(int likesCount)
    {
        this.likesCount = likesCount;
    }
}
