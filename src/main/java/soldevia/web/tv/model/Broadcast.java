/*
 * Gson wrapper whose only field is the nested object under the broadcast key; an absent key leaves
 * it null.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

public class Broadcast {

    @SerializedName("broadcast")
    private BroadcastItem broadcastItem;

    public Broadcast() {
    }

    public BroadcastItem getBroadcastItem() {
        return broadcastItem;
    }

    public void setBroadcastItem(BroadcastItem broadcastItem) {
        this.broadcastItem = broadcastItem;
    }
}
