/*
 * Wraps the "iceServers" array of a reply. Gson fills it as an ArrayList of ConferenceIceServer,
 * leaving it null rather than empty when the key is missing.
 */
package soldevia.web.tv.model.result;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import soldevia.web.tv.model.ConferenceIceServer;

public class ConferenceResultIceServers {
    @SerializedName("iceServers")
    private ArrayList<ConferenceIceServer> iceServers;

    public ArrayList<ConferenceIceServer> getIceServers() {
        return iceServers;
    }

    public void setIceServers(ArrayList<ConferenceIceServer> iceServers) {
        this.iceServers = iceServers;
    }
}
