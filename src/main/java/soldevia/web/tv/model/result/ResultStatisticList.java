/*
 * A result holding the StatisticItem list from JSON key statisticList, exposed as getStatistics,
 * with no setter.
 */
package soldevia.web.tv.model.result;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import soldevia.web.tv.model.StatisticItem;

public class ResultStatisticList extends ResultBase{
    @SerializedName("statisticList")
    private ArrayList<StatisticItem> statistics;

    public ArrayList<StatisticItem> getStatistics() {
        return statistics;
    }
}
