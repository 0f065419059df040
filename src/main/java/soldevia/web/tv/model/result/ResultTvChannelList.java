/*
 * A result holding the TvChannelsItem list from JSON key tvChannels; the getter and setter work on
 * the same list reference.
 */
package soldevia.web.tv.model.result;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import soldevia.web.tv.model.TvChannelsItem;

public class ResultTvChannelList extends ResultBase{

    @SerializedName("tvChannels")
    private ArrayList<TvChannelsItem> tvChannels;

    /**
     * Null if tvChannels was absent.
     */
    public ArrayList<TvChannelsItem> getTvChannels() {
        return tvChannels;
    }

    public void setTvChannels(ArrayList<TvChannelsItem> tvChannels) {
        this.tvChannels = tvChannels;
    }
}
