/*
 * Pairs a payment type string with a name string. Both are set only by the constructor, since
 * there are no setters and the fields are package-private.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

/**
 * PaymentType Object
 */

public class PaymentTypeItem {

    @SerializedName("paymentType")
    String paymentType;

    @SerializedName("paymentTypeName")
    String paymentTypeName;

    public PaymentTypeItem(String paymentType, String paymentTypeName) {
        this.paymentType = paymentType;
        this.paymentTypeName = paymentTypeName;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getPaymentTypeName() {
        return paymentTypeName;
    }
}
