package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

/**
 * An "onBroadcastEnabled" payload: one client added to (enabled) or taken off the broadcast.
 */
public class ConferenceBroadcastClientStatus {
    @SerializedName("clientId")
    private String clientId;
    @SerializedName("enabled")
    private boolean enabled;

    public String getClientId() {
        return clientId;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
