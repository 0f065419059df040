/*
 * Broadcast-list reply: ResultBase status plus the "broadcastList" array, exposed under the name
 * items. The JSON key, not the field name, must match the server.
 */
package soldevia.web.tv.model.result;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import soldevia.web.tv.model.BroadcastItem;

public class ResultBroadcastList extends ResultBase {
    @SerializedName("broadcastList")
    private ArrayList<BroadcastItem> items;


    public ArrayList<BroadcastItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<BroadcastItem> items) {
        this.items = items;
    }
}
