/*
 * Read-only price record that Gson fills from JSON, pairing a price with a payment type and the
 * product type it applies to. The price and identifiers stay as strings. Gson sets either enum
 * field to null when the JSON value matches none of its constants.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

public class PriceInfo {
    @SerializedName("paymentType")
    private PaymentType paymentType;
    @SerializedName("paymentTypeNumber")
    private String paymentTypeNumber;
    @SerializedName("price")
    private String price;
    @SerializedName("type")
    private ProductType type;
    @SerializedName("typeId")
    private String typeId;

    public PaymentType getPaymentType() {
        return paymentType;
    }

    public String getPaymentTypeNumber() {
        return paymentTypeNumber;
    }

    public String getPrice() {
        return price;
    }

    public ProductType getType() {
        return type;
    }

    public String getTypeId() {
        return typeId;
    }
}
