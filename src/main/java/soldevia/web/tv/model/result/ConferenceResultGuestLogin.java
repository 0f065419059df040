/*
 * Guest-login reply: the inherited ResultBase status fields plus a ConferenceVisitor parsed from
 * "visitor", which is null when the key is absent.
 */
package soldevia.web.tv.model.result;

import com.google.gson.annotations.SerializedName;

import soldevia.web.tv.model.ConferenceVisitor;

public class ConferenceResultGuestLogin extends ResultBase {
    @SerializedName("visitor")
    private ConferenceVisitor visitor;

    public ConferenceVisitor getVisitor() {
        return visitor;
    }

    public void setVisitor(ConferenceVisitor visitor) {
        this.visitor = visitor;
    }

}
