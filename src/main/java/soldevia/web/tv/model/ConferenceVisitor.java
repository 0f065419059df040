/*
 * Describes a conference visitor that Gson reads from the keys startDate, languageId, fullName,
 * login and id. Every value, including the start date and the language id, is kept as a string
 * exactly as received, so callers must parse dates or compare ids themselves.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

public class ConferenceVisitor {
    @SerializedName("startDate")
    private String startDate;

    /**
     * Stored as a string, so it can be compared directly with the ChannelLanguage.getValue codes
     * without converting to a number.
     */
    @SerializedName("languageId")
    private String languageId;

    @SerializedName("fullName")
    private String fullName;

    @SerializedName("login")
    private String login;

    @SerializedName("id")
    private String id;

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getLanguageId() {
        return languageId;
    }

    public void setLanguageId(String languageId) {
        this.languageId = languageId;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
