/*
 * Analytics payload that adds a fixed "method" value, naming a Shopify account, to the shared base
 * fields.
 */
package analytics.payload;

import com.google.gson.annotations.SerializedName;

public class AccountPayload extends BasePayload {

    @SerializedName("method")
    private String method;


    public AccountPayload() {
        this.method = "Shopify Account";
    }
}
