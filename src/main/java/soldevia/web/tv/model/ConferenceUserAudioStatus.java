/*
 * Holds one client's audio state from the keys by, clientId and enabled. The by and clientId
 * values are kept as strings, and enabled reads as false when its key is missing.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

public class ConferenceUserAudioStatus {
    @SerializedName("by")
    private String by;

    @SerializedName("clientId")
    private String clientId;

    @SerializedName("enabled")
    private boolean enabled;

    public String getBy() {
        return by;
    }

    public void setBy(String by) {
        this.by = by;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
