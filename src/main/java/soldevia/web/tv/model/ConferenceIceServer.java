/*
 * Holds one ICE server entry read from the keys url, username and credential, the same three
 * values a WebRTC ICE server configuration takes. Each field stays null when its key is missing.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

public class ConferenceIceServer {
    @SerializedName("credential")
    private String credential;

    @SerializedName("url")
    private String url;

    @SerializedName("username")
    private String username;

    public String getCredential() {
        return credential;
    }

    public void setCredential(String credential) {
        this.credential = credential;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
