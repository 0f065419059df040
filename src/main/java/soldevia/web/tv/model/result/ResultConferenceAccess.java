/*
 * Wraps a reply's "response" object as one ConferenceResponse. It carries no ResultBase status
 * fields, so success is not tracked here.
 */
package soldevia.web.tv.model.result;

import com.google.gson.annotations.SerializedName;

import soldevia.web.tv.model.ConferenceResponse;

public class ResultConferenceAccess {
    @SerializedName("response")
    private ConferenceResponse response;

    public ConferenceResponse getResponse() {
        return response;
    }

    public void setResponse(ConferenceResponse response) {
        this.response = response;
    }
}
