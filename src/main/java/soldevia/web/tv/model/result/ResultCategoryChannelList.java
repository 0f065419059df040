/*
 * Maps the "categoryChannels" object to a Channels value. It does not extend ResultBase, so no
 * success or error fields are parsed.
 */
package soldevia.web.tv.model.result;

import com.google.gson.annotations.SerializedName;

import soldevia.web.tv.model.Channels;

public class ResultCategoryChannelList {
    @SerializedName("categoryChannels")
    private Channels channels;

    public Channels getChannels() {
        return channels;
    }

    public void setChannels(Channels channels) {
        this.channels = channels;
    }

}
