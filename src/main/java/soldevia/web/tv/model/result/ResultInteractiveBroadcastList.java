/*
 * Interactive broadcast reply: ResultBase status plus the "interactiveBroadcasts" array of
 * InteractiveBroadcastItem, which Gson fills as an ArrayList. The getter returns that same list,
 * so changes to it are seen by every holder of this result.
 */
package soldevia.web.tv.model.result;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import soldevia.web.tv.model.InteractiveBroadcastItem;

public class ResultInteractiveBroadcastList extends ResultBase {
    @SerializedName("interactiveBroadcasts")
    private ArrayList<InteractiveBroadcastItem> interactiveBroadcasts;


    public ArrayList<InteractiveBroadcastItem> getInteractiveBroadcasts() {
        return interactiveBroadcasts;
    }

    public void setInteractiveBroadcasts(ArrayList<InteractiveBroadcastItem> interactiveBroadcasts) {
        this.interactiveBroadcasts = interactiveBroadcasts;
    }
}
