/*
 * Builds the placed-order analytics payload from a Shopify order: a trimmed order id, the total as
 * "$value" with its currency, and lists of line-item variant ids and titles.
 */
package analytics.payload;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import analytics.AppUtils;

import app.helpers.OrderLines;

import shopify.ShopifyModels.Order;
import shopify.ShopifyModels.OrderLineItemEdge;

public class OrderPayload extends BasePayload {

    @SerializedName("order_id")
    private String orderId;

    @SerializedName("$value")
    private Double totalValue;

    @SerializedName("currency")
    private String currency;


    @SerializedName("order_items_ids")
    private List<String> orderItemsIds;

    @SerializedName("order_items_titles")
    private List<String> orderItemsTitles;



    public OrderPayload(Order shopifyOrder) {
        if(shopifyOrder != null){
            // The id is cut at the first '?', so "abc?key=1" becomes "abc".
            if(shopifyOrder.getId() != null){
                this.orderId = shopifyOrder.getId().value;
                if(this.orderId != null && this.orderId.contains("?")){
                    String[] ids = this.orderId.split("\\?");
                    this.orderId = ids[0];
                }
            }

            // Total and currency are set together, and only when the amount string is non-empty;
            // otherwise both stay null.
            if(shopifyOrder.getTotalPrice() != null && !TextUtils.isEmpty(shopifyOrder.getTotalPrice().getAmount())){
                this.totalValue = AppUtils.parsePrice(shopifyOrder.getTotalPrice().getAmount());
                this.currency = shopifyOrder.getTotalPrice().getCurrencyCode().toString();
            }


            // Without line items both lists stay null rather than empty.
            if(shopifyOrder.getLineItems() != null){

                // order items ids
                ArrayList<String> orderItemIds = new ArrayList<>();
                // A fresh iterator is requested for each pass, since one iterator cannot be walked
                // twice.
                Iterator lineItems = OrderLines.lineItemIterator(shopifyOrder);
                while (lineItems.hasNext()){
                    OrderLineItemEdge currentItem = (OrderLineItemEdge) lineItems.next();
                    // Line items with no variant or no variant id are skipped, so the id list can
                    // be shorter than the number of lines.
                    if(!(currentItem.getNode().getVariant() == null || currentItem.getNode().getVariant().getId() == null)){
                        orderItemIds.add(currentItem.getNode().getVariant().getId().value);
                    }
                }
                orderItemsIds = orderItemIds;

                // order items title
                ArrayList<String> orderItemTitles = new ArrayList<>();
                // Second pass over the same line items, this time for titles.
                lineItems = OrderLines.lineItemIterator(shopifyOrder);
                while (lineItems.hasNext()){
                    OrderLineItemEdge currentItem = (OrderLineItemEdge) lineItems.next();
                    String title = currentItem.getNode().getTitle();
                    // Empty titles are dropped and duplicates are kept, so this list need not line
                    // up with the id list.
                    if (!TextUtils.isEmpty(title)) {
                        orderItemTitles.add(title);
                    }
                }
                orderItemsTitles = orderItemTitles;
            }
        }
    }
}
