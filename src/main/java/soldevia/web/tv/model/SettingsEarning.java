/*
 * Read-only view of earning settings filled by Gson: free and live flags, a payment type with its
 * number, a price, a content type, and live start and end dates kept as unparsed strings. Keys
 * missing from the JSON leave the fields null, false or 0.0.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

public class SettingsEarning {
    /**
     * The JSON keys are endDate and startDate, while the Java names add a live prefix, so renaming
     * these fields does not change the keys they read.
     */
    @SerializedName(value = "endDate")
    private String liveEndDate;

    @SerializedName(value = "startDate")
    private String liveStartDate;

    @SerializedName(value = "isFree")
    private boolean isFree;

    @SerializedName(value = "isLive")
    private boolean isLive;

    /**
     * Gson maps the incoming string to an enum constant, and an unrecognised value leaves this
     * field null; the same holds for type below.
     */
    @SerializedName(value = "paymentType")
    private PaymentType paymentType;

    @SerializedName(value = "paymentTypeNumber")
    private String paymentTypeNumber;

    @SerializedName(value = "price")
    private double price;

    @SerializedName(value = "type")
    private PaymentContentType type;

    public String getLiveEndDate() {
        return liveEndDate;
    }

    public String getLiveStartDate() {
        return liveStartDate;
    }

    public PaymentType getPaymentType() {
        return paymentType;
    }

    public String getPaymentTypeNumber() {
        return paymentTypeNumber;
    }

    public double getPrice() {
        return price;
    }

    public PaymentContentType getType() {
        return type;
    }

    public boolean isFree() {
        return isFree;
    }

    public boolean isLive() {
        return isLive;
    }
}
