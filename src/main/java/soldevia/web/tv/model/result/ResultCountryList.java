/*
 * Country-list reply: ResultBase status plus the "countryList" array of CountryItem, exposed
 * read-only through one getter.
 */
package soldevia.web.tv.model.result;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import soldevia.web.tv.model.CountryItem;

public class ResultCountryList extends ResultBase {
    @SerializedName("countryList")
    private ArrayList<CountryItem> countryList;

    public ArrayList<CountryItem> getCountryList() {
        return countryList;
    }

}
