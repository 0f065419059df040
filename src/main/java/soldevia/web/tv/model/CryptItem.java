/*
 * Holds two strings, a server URL prefix and an API key, with a getter and setter for each. There
 * are no SerializedName annotations, so Gson would map them by their field names.
 */
package soldevia.web.tv.model;

public class CryptItem {
    String productionServerPrefixUrl;
    String apiKey;

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getProductionServerPrefixUrl() {
        return productionServerPrefixUrl;
    }

    public void setProductionServerPrefixUrl(String productionServerPrefixUrl) {
        this.productionServerPrefixUrl = productionServerPrefixUrl;
    }
}
