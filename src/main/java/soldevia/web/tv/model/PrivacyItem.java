/*
 * Plain value and title pair for one privacy option, built in code rather than mapped through
 * annotations. After the empty constructor, both fields stay null until their setters run.
 */
package soldevia.web.tv.model;

public class PrivacyItem {
    private String privacyValue;
    private String privacyTitle;

    /**
     * Lets the object be created first and filled through the setters afterwards.
     */
    public PrivacyItem() {

    }

    public PrivacyItem(String privacyValue, String privacyTitle) {
        this.privacyValue = privacyValue;
        this.privacyTitle = privacyTitle;
    }

    public String getPrivacyTitle() {
        return privacyTitle;
    }

    public String getPrivacyValue() {
        return privacyValue;
    }

    public void setPrivacyTitle(String privacyTitle) {
        this.privacyTitle = privacyTitle;
    }

    public void setPrivacyValue(String privacyValue) {
        this.privacyValue = privacyValue;
    }
}
