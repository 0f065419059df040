package soldevia.web.tv.model.result;

import com.google.gson.annotations.SerializedName;

/**
 * A conference socket reply carrying one string, e.g. "rejected" for a refused call.
 */
public class ConferenceResultStringResponse {
    @SerializedName("response")
    private String response;

    public String getResponse() {
        return response;
    }
}
