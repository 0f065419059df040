package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

/**
 * One selectable channel language pairing its wire id with its display name.
 */
public class LanguageItem {
    @SerializedName("languageId")
    private String languageId;

    @SerializedName("languageName")
    private String languageName;

    public LanguageItem(String languageId, String languageName) {
        this.languageId = languageId;
        this.languageName = languageName;
    }

    public String getLanguageId() {
        return languageId;
    }

    public String getLanguageName() {
        return languageName;
    }
}
