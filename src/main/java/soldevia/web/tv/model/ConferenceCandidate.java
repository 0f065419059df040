/*
 * Holds one ICE candidate. The candidate, sdpMid and sdpMLineIndex fields match those of a WebRTC
 * ICE candidate, and two more strings are read from the keys __module__ and __type__.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

public class ConferenceCandidate {
    @SerializedName("candidate")
    private String candidate;

    /**
     * The field name starts with a capital letter, but Gson reads it only from the __module__ key,
     * so the field's spelling does not affect JSON.
     */
    @SerializedName("__module__")
    private String Module;

    /**
     * An int, so a missing key reads as 0 rather than null.
     */
    @SerializedName("sdpMLineIndex")
    private int sdpMLineIndex;

    @SerializedName("sdpMid")
    private String sdpMid;

    @SerializedName("__type__")
    private String type;

    public String getCandidate() {
        return candidate;
    }

    public void setCandidate(String candidate) {
        this.candidate = candidate;
    }

    public String getModule() {
        return Module;
    }

    public void setModule(String aModule) {
        Module = aModule;
    }

    public int getSdpMLineIndex() {
        return sdpMLineIndex;
    }

    public void setSdpMLineIndex(int sdpMLineIndex) {
        this.sdpMLineIndex = sdpMLineIndex;
    }

    public String getSdpMid() {
        return sdpMid;
    }

    public void setSdpMid(String sdpMid) {
        this.sdpMid = sdpMid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
