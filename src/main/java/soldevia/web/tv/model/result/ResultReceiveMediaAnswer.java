/*
 * Holds an answer string and the ConferenceResponse of its sender, filled by Gson from the keys
 * sdpAnswer and sender.
 */
package soldevia.web.tv.model.result;

import com.google.gson.annotations.SerializedName;

import soldevia.web.tv.model.ConferenceResponse;

/**
 * Unlike the other result types here it does not extend ResultBase, so it carries only these two
 * fields.
 */
public class ResultReceiveMediaAnswer {

    @SerializedName("sdpAnswer")
    private String sdpAnswer;

    @SerializedName("sender")
    private ConferenceResponse sender;

    public String getSdpAnswer() {
        return sdpAnswer;
    }

    public ConferenceResponse getSender() {
        return sender;
    }

    public void setSdpAnswer(String sdpAnswer) {
        this.sdpAnswer = sdpAnswer;
    }

    public void setSender(ConferenceResponse sender) {
        this.sender = sender;
    }
}
