package soldevia.web.tv.model.result;

import com.google.gson.annotations.SerializedName;

/**
 * An "onErrorOccur" payload of the conference socket; code "1015" means the room was left.
 */
public class ConferenceResultError {
    @SerializedName("code")
    private String code;

    public String getCode() {
        return code;
    }
}
