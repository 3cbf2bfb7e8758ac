/*
 * Analytics payload linking an order's trimmed id to its tracking URL.
 */
package analytics.payload;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import shopify.ShopifyModels.Order;

public class OrderTrackingPayload extends BasePayload {

    @SerializedName("order_id")
    private String orderId;

    @SerializedName("order_tracking_url")
    private String orderTrackingUrl;



    public OrderTrackingPayload(Order shopifyOrder, String trackingUrl) {
        if(shopifyOrder != null){
            if(shopifyOrder.getId() != null){
                this.orderId = shopifyOrder.getId().value;
                // Keeps only the text before the first '?', as in the other order payloads.
                if(this.orderId != null && this.orderId.contains("?")){
                    String[] ids = this.orderId.split("\\?");
                    this.orderId = ids[0];
                }
            }

            // An empty tracking URL leaves the field null, so it is left out of the JSON.
            if (!TextUtils.isEmpty(trackingUrl)){
                this.orderTrackingUrl = trackingUrl;
            }
        }
    }
}
