/*
 * Read-only title and body pair that Gson reads from JSON; either field stays null when its key is
 * missing.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

public class ReceiveMessage {
    @SerializedName("body")
    private String body;
    @SerializedName("title")
    private String title;

    public String getBody() {
        return body;
    }

    public String getTitle() {
        return title;
    }
}
