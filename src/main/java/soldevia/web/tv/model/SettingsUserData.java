/*
 * Read-only account identity fields, covering several email addresses, the full name and the user
 * name, filled by Gson; a missing key leaves the field null.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

public class SettingsUserData {

    @SerializedName(value = "email")
    private String email;

    /**
     * Here the Java names differ from the keys: registerEmail feeds registeredEmail and
     * userFullName feeds userFullname, so a key rename must change the annotation, not the field.
     */
    @SerializedName(value = "registerEmail")
    private String registeredEmail;

    @SerializedName(value = "secondEmail")
    private String secondEmail;

    @SerializedName(value = "userFullName")
    private String userFullname;

    @SerializedName(value = "userName")
    private String userName;

    public String getEmail() {
        return email;
    }

    public String getRegisteredEmail() {
        return registeredEmail;
    }

    public String getSecondEmail() {
        return secondEmail;
    }

    public String getUserFullname() {
        return userFullname;
    }

    public String getUserName() {
        return userName;
    }
}
