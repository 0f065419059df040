/*
 * Mutable share payload holding a title, a URL, a Twitter share URL and a via value, filled by
 * Gson or through the setters.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

public class ShareInfo {

    /**
     * Deserialisation accepts either "text" or "title" for this field, but serialisation always
     * writes it under "text".
     */
    @SerializedName(value = "text", alternate = "title")
    private String title;

    @SerializedName(value = "twitterShareUrl")
    private String twitterShareUrl;

    @SerializedName(value = "url")
    private String url;

    @SerializedName(value = "via")
    private String via;

    public String getTitle() {
        return title;
    }

    public String getTwitterShareUrl() {
        return twitterShareUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getVia() {
        return via;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTwitterShareUrl(String twitterShareUrl) {
        this.twitterShareUrl = twitterShareUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVia(String via) {
        this.via = via;
    }
}
