package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

/**
 * The "error" object of a failed reply. HttpHelper builds the same shape from a failed request.
 */
public class ApiError {
    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
