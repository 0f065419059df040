/*
 * Holds the transaction info under "transactionInfo", the payload that ReceiveNotification reads
 * from "transactionResponse".
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

public class ReceiveTransactionResponse {
    /**
     * The field has no access modifier, so classes in this package can read and write it without
     * the accessors.
     */
    @SerializedName("transactionInfo")
    TransactionInfo transactionInfo;

    public TransactionInfo getTransactionInfo() {
        return transactionInfo;
    }

    public void setTransactionInfo(TransactionInfo transactionInfo) {
        this.transactionInfo = transactionInfo;
    }
}
