/*
 * A result holding the LikeInfoItem parsed from JSON key likeCounts, with plain accessors; the
 * field is null when the key is absent.
 */
package soldevia.web.tv.model.result;

import com.google.gson.annotations.SerializedName;

import soldevia.web.tv.model.LikeInfoItem;

public class ResultVideoLike extends ResultBase{
    @SerializedName("likeCounts")
    private LikeInfoItem likeInfoItem;

    public LikeInfoItem getLikeInfoItem() {
        return likeInfoItem;
    }

    public void setLikeInfoItem(LikeInfoItem likeInfoItem) {
        this.likeInfoItem = likeInfoItem;
    }
}
