/*
 * Result of a product transaction: a success flag, the product type and its id, and an image. The
 * fields have package access, so code in this package can read or set them directly, including
 * image, which has no setter.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

public class TransactionInfo {

    @SerializedName(value = "image")
    String image;

    /**
     * Read from the "type" key; an unrecognised value leaves this field null.
     */
    @SerializedName(value = "type")
    ProductType productType;

    @SerializedName(value = "success")
    boolean success;

    @SerializedName(value = "typeId")
    String typeId;

    public String getImage() {
        return image;
    }

    public ProductType getProductType() {
        return productType;
    }

    public String getTypeId() {
        return typeId;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setProductType(ProductType productType) {
        this.productType = productType;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
