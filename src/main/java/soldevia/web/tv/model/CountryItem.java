/*
 * Pairs a country name with its id, read by Gson from the keys country and id; the class has only
 * getters and the default constructor.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

public class CountryItem {
    @SerializedName("country")
    private String country;

    @SerializedName("id")
    private String id;

    public String getCountry() {
        return country;
    }

    public String getId() {
        return id;
    }
}
