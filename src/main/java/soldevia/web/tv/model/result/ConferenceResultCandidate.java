/*
 * Holds a parsed candidate message: the ConferenceCandidate under "candidate" and the
 * ConferenceUser under "sender". Each is null when its key is missing from the JSON, and the
 * setters simply overwrite the parsed values.
 */
package soldevia.web.tv.model.result;

import com.google.gson.annotations.SerializedName;

import soldevia.web.tv.model.ConferenceCandidate;
import soldevia.web.tv.model.ConferenceUser;

public class ConferenceResultCandidate {
    @SerializedName("candidate")
    private ConferenceCandidate candidate;
    @SerializedName("sender")
    private ConferenceUser sender;

    public ConferenceCandidate getCandidate() {
        return candidate;
    }

    public ConferenceUser getSender() {
        return sender;
    }

    public void setCandidate(ConferenceCandidate candidate) {
        this.candidate = candidate;
    }

    public void setSender(ConferenceUser sender) {
        this.sender = sender;
    }
}
