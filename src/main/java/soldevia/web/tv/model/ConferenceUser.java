/*
 * Describes one conference participant as Gson reads it: an id, a type string, an audio flag and a
 * nested ConferenceData object. ConferenceEventContent carries an instance of this together with
 * an event type.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

public class ConferenceUser {
    @SerializedName("data")
    private ConferenceData data;

    @SerializedName("id")
    private String id;

    /**
     * A missing audioEnabled key reads as false, so absent data looks the same as an explicitly
     * disabled flag.
     */
    @SerializedName("audioEnabled")
    private boolean audioEnabled;

    @SerializedName("type")
    private String type;

    public ConferenceData getData() {
        return data;
    }

    public void setData(ConferenceData data) {
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isAudioEnabled() {
        return audioEnabled;
    }

    public void setAudioEnabled(boolean audioEnabled) {
        this.audioEnabled = audioEnabled;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
