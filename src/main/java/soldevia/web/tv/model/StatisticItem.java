/*
 * Describes one statistic as received: id, title, type, price and ratio text, a date, and upward
 * and downward trend flags. Price and ratio stay strings, so any arithmetic on them needs parsing
 * by the caller.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

public class StatisticItem {
    /**
     * Being static, these constants are skipped by Gson and are never read from or written to
     * JSON.
     */
    public static final String TYPE_INCOME = "channelIncome";
    public static final String TYPE_VIEWS = "channelViews";

    @SerializedName(value = "statisticDownward")
    private boolean statisticDownward;

    @SerializedName(value = "statisticId")
    private String statisticId;

    @SerializedName(value = "statisticPrice")
    private String statisticPrice;

    @SerializedName(value = "statisticRatio")
    private String statisticRatio;

    @SerializedName(value = "statisticTitle")
    private String statisticTitle;

    @SerializedName(value = "statisticType")
    private String statisticType;

    /**
     * Upward and downward are separate booleans with no link between them. Both default to false
     * when absent, so both can be false at once.
     */
    @SerializedName(value = "statisticUpward")
    private boolean statisticUpward;

    /**
     * Filled from the "statisticDate" key despite the tv prefix on the Java name.
     */
    @SerializedName(value = "statisticDate")
    private String tvStatisticDate;

    public String getStatisticId() {
        return statisticId;
    }

    public String getStatisticPrice() {
        return statisticPrice;
    }

    public String getStatisticRatio() {
        return statisticRatio;
    }

    public String getStatisticTitle() {
        return statisticTitle;
    }

    public String getStatisticType() {
        return statisticType;
    }

    public String getTvStatisticDate() {
        return tvStatisticDate;
    }

    public boolean isStatisticDownward() {
        return statisticDownward;
    }

    public boolean isStatisticUpward() {
        return statisticUpward;
    }
}
