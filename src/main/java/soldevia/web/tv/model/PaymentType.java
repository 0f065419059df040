/*
 * Six payment kinds, each carrying the same lowercase string both as its Gson name and as its
 * getValue result, so JSON and code agree. A JSON value matching none of them reads as null.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

/**
 * PaymentType
 */

public enum PaymentType {

    @SerializedName(value = "daily")
    DAILY("daily"),

    @SerializedName(value = "weekly")
    WEEKLY("weekly"),

    @SerializedName(value = "monthly")
    MONTHLY("monthly"),

    @SerializedName(value = "yearly")
    YEARLY("yearly"),

    @SerializedName(value = "indefinite")
    INDEFINITE("indefinite"),

    @SerializedName(value = "live")
    LIVE("live");

    private final String value;

    PaymentType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
