/*
 * Reply wrapper for the "iceServers" array as ConferenceIceServer entries. It has no status
 * fields, and the list stays null when the key is missing.
 */
package soldevia.web.tv.model.result;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import soldevia.web.tv.model.ConferenceIceServer;

public class ResultIceServers {
    @SerializedName("iceServers")
    private ArrayList<ConferenceIceServer> iceServers;

    public ArrayList<ConferenceIceServer> getIceServers() {
        return iceServers;
    }

    public void setIceServers(ArrayList<ConferenceIceServer> iceServers) {
        this.iceServers = iceServers;
    }
}
