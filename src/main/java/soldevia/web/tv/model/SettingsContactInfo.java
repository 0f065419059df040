/*
 * Contact details that Gson reads from JSON, all as plain strings with no setters, so the object
 * holds exactly what was parsed. The country arrives as an id and the zip code as text, so callers
 * must resolve or check them. A missing key leaves its field null.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

public class SettingsContactInfo {
    @SerializedName("address")
    private String address;
    @SerializedName("city")
    private String city;
    @SerializedName("countryId")
    private String countryId;
    @SerializedName("mobilePhone")
    private String mobilePhone;
    @SerializedName("website")
    private String website;
    @SerializedName("zipCode")
    private String zipCode;

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getWebsite() {
        return website;
    }

    public String getZipCode() {
        return zipCode;
    }
}
