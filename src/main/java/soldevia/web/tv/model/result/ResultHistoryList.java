/*
 * History reply: ResultBase status and the "historyList" array of HistoryUsage. The field is
 * package-private and has only a getter.
 */
package soldevia.web.tv.model.result;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import soldevia.web.tv.model.HistoryUsage;

public class ResultHistoryList extends ResultBase {
    @SerializedName("historyList")
    ArrayList<HistoryUsage> historyUsages;

    public ArrayList<HistoryUsage> getHistoryUsages() {
        return historyUsages;
    }
}
