/*
 * Candidate message holding a ConferenceCandidate under "candidate" and the sending peer under
 * "sender", typed as ConferenceResponse. Both are plain Gson-filled fields with matching setters,
 * and each is null when missing.
 */
package soldevia.web.tv.model.result;

import com.google.gson.annotations.SerializedName;

import soldevia.web.tv.model.ConferenceCandidate;
import soldevia.web.tv.model.ConferenceResponse;

public class ResultConferenceCandidate {
    @SerializedName("candidate")
    private ConferenceCandidate candidate;
    @SerializedName("sender")
    private ConferenceResponse sender;

    public ConferenceCandidate getCandidate() {
        return candidate;
    }

    public ConferenceResponse getSender() {
        return sender;
    }

    public void setCandidate(ConferenceCandidate candidate) {
        this.candidate = candidate;
    }

    public void setSender(ConferenceResponse sender) {
        this.sender = sender;
    }
}
