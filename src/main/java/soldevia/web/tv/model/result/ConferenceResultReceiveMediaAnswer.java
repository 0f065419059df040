/*
 * Holds the "sdpAnswer" string and the ConferenceUser under "sender" from a media-answer message.
 * The SDP text is kept as the raw string Gson read, with no parsing in this class.
 */
package soldevia.web.tv.model.result;

import com.google.gson.annotations.SerializedName;

import soldevia.web.tv.model.ConferenceUser;

public class ConferenceResultReceiveMediaAnswer {
    @SerializedName("sdpAnswer")
    private String sdpAnswer;
    @SerializedName("sender")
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
