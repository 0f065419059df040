package soldevia.web.tv.model.result;

import com.google.e.a.ApiField;

import soldevia.web.tv.model.ConferenceUser;

/**
 * Pairs the SDP answer text with its sender. Not a ResultBase, so there is no success flag to
 * check.
 */
public class ConferenceResultReceiveMediaAnswer {
    @ApiField(value = "sdpAnswer")
    private String sdpAnswer;
    @ApiField(value = "sender")
    private ConferenceUser sender;

    public String getSdpAnswer() {
        return sdpAnswer;
    }

    public ConferenceUser getSender() {
        return sender;
    }

    public void setSdpAnswer(String sdpAnswer) {
        this.sdpAnswer = sdpAnswer;
    }

    public void setSender(ConferenceUser sender) {
        this.sender = sender;
    }

}
