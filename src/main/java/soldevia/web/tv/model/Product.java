/*
 * Read-only product record that Gson fills from JSON: its id, user id, product type and type id,
 * payment type and number, price, and creation, start and end dates. Dates and price stay as raw
 * strings, so callers do any parsing, comparison or formatting. No setters exist, so the object
 * holds exactly what was parsed, with null for any missing key.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

public class Product {
    @SerializedName("createDate")
    private String createDate;
    @SerializedName("endDate")
    private String endDate;
    /**
     * The field name has a get prefix, so its getter is getGetProductTypeId; the JSON key is still
     * "productTypeId".
     */
    @SerializedName("productTypeId")
    private String getProductTypeId;
    @SerializedName("paymentType")
    private PaymentType paymentType;
    @SerializedName("paymentTypeNumber")
    private String paymentTypeNumber;
    /**
     * The JSON key "id" maps here; "price", "type" and "userId" below likewise land in fields with
     * a product prefix.
     */
    @SerializedName("id")
    private String productId;
    @SerializedName("price")
    private String productPrice;
    @SerializedName("type")
    private ProductType productType;
    @SerializedName("userId")
    private String productUserId;
    @SerializedName("startDate")
    private String startDate;

    public String getCreateDate() {
        return createDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getGetProductTypeId() {
        return getProductTypeId;
    }

    public PaymentType getPaymentType() {
        return paymentType;
    }

    public String getPaymentTypeNumber() {
        return paymentTypeNumber;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public ProductType getProductType() {
        return productType;
    }

    public String getProductUserId() {
        return productUserId;
    }

    public String getStartDate() {
        return startDate;
    }
}
