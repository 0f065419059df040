/*
 * Common status fields that Gson fills for every subclass reply: channel and video ids, an
 * ApiError, message and reason strings, and two success markers. Callers read success through
 * isSuccess(), which merges both markers.
 */
package soldevia.web.tv.model.result;

import com.google.gson.annotations.SerializedName;

import soldevia.web.tv.model.ApiError;

public class ResultBase {
    @SerializedName("channelId")
    private String channelId;
    @SerializedName("error")
    private ApiError error;
    /**
     * Message and reason have no setter in this class; they are filled from the JSON "message" and
     * "reason" keys.
     */
    @SerializedName("message")
    private String message;
    @SerializedName("reason")
    private String reason;
    @SerializedName("result")
    private String result;
    @SerializedName("success")
    private boolean success;
    @SerializedName("videoId")
    private String videoId;

    public String getChannelId() {
        return channelId;
    }

    public ApiError getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public String getReason() {
        return reason;
    }

    public String getResult() {
        return result;
    }

    public String getVideoId() {
        return videoId;
    }

    /**
     * True when the boolean "success" is true or the "result" string equals "success". For
     * example, {"result":"success"} with no "success" key gives false || true = true, while a null
     * result short-circuits so equals is never called on null.
     */
    public boolean isSuccess() {
        return success || result != null && result.equals("success");
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setError(ApiError error) {
        this.error = error;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
