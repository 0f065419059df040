package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The ids of the clients a conference broadcast shows. The list is edited in place as clients are
 * added and removed.
 */
public class ConferenceBroadcastEnabledClients {
    @SerializedName("clients")
    private ArrayList<String> clients;

    public ArrayList<String> getClients() {
        return clients;
    }
}
