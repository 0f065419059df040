/*
 * A result holding the SearchResultItem list read from JSON key resultList, with plain accessors.
 */
package soldevia.web.tv.model.result;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import soldevia.web.tv.model.SearchResultItem;

public class ResultSearchResult extends ResultBase {

    @SerializedName("resultList")
    private ArrayList<SearchResultItem> resultList;

    /**
     * Null when resultList was missing from the response.
     */
    public ArrayList<SearchResultItem> getResultList() {
        return resultList;
    }

    public void setResultList(ArrayList<SearchResultItem> resultList) {
        this.resultList = resultList;
    }
}
