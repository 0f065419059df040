/*
 * Gson target for a reply whose "response" object holds one ConferenceUser; the getter returns
 * whatever was parsed, or null if the key is absent.
 */
package soldevia.web.tv.model.result;

import com.google.gson.annotations.SerializedName;

import soldevia.web.tv.model.ConferenceUser;

public class ConferenceResultAccess {
    @SerializedName("response")
    private ConferenceUser response;

    public ConferenceUser getResponse() {
        return response;
    }

    public void setResponse(ConferenceUser response) {
        this.response = response;
    }
}
