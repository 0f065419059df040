package soldevia.web.tv.model.result;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import soldevia.web.tv.model.FeedItem;

/**
 * A feed page (home, channel home, search). The list is null when the server omits "items".
 */
public class ResultFeedList extends ResultBase {
    @SerializedName("items")
    private ArrayList<FeedItem> items;

    public ArrayList<FeedItem> getItems() {
        return items;
    }
}
