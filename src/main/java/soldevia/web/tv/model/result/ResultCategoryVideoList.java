/*
 * Category video reply: inherited ResultBase status and a "videos" array of CategoryVideoItem,
 * null when absent and empty when the server sends an empty array.
 */
package soldevia.web.tv.model.result;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import soldevia.web.tv.model.CategoryVideoItem;

public class ResultCategoryVideoList extends ResultBase {
    @SerializedName("videos")
    private ArrayList<CategoryVideoItem> videos;

    public ArrayList<CategoryVideoItem> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<CategoryVideoItem> videos) {
        this.videos = videos;
    }
}
