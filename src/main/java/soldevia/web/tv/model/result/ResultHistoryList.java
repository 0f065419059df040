package soldevia.web.tv.model.result;

import com.google.e.a.ApiField;

import java.util.ArrayList;

import soldevia.web.tv.model.HistoryUsage;

public class ResultHistoryList extends ResultBase {
    /**
     * Package-private with no setter. Filled from historyList and null until then.
     */
    @ApiField(value = "historyList")
    ArrayList<HistoryUsage> historyUsages;

    public ArrayList<HistoryUsage> getHistoryUsages() {
        return historyUsages;
    }
}
