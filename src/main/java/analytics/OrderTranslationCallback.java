/*
 * Writes translated line-item titles from the translation service's JSON reply back into the
 * original order list. TranslationClient.parseTranslations pairs the reply with the entries built
 * by TranslationRequests.translateOrders. On success the list is changed in place and forwarded;
 * on failure the orders are forwarded untouched. Both paths report true.
 */
package analytics;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.checkout.request.ResultCallback;
import parsing.ParsedEntry;

public class OrderTranslationCallback implements ResultCallback {
    /**
     * These are the entries that were sent with the request; parsing matches the reply against
     * them.
     */
    public final ArrayList params;
    public final List orders;
    public final ResultCallback callback;

    public OrderTranslationCallback(ArrayList params, List items, ResultCallback callback) {
        this.params = params;
        this.orders = items;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean result, @Nullable Object... object) {
        if(result) {
            JSONObject translatedOrders = (JSONObject)object[0];
            ArrayList<ParsedEntry> entryList = TranslationClient.parseTranslations(translatedOrders, params);
            // rList is the same list as orders, so the edits below land on the caller's objects.
            List rList = orders;
            for(ParsedEntry item : entryList) {
                // Only order entries are applied: keyName sets the line's title, and
                // keyVariantType sets its variant's title.
                if(item.type.equals("order")) {
                    if(item.key.equals("keyName")) {
                        // index picks the order edge and itemIndex the line within it; for
                        // example, index 1 with itemIndex 2 is the third line of the second order.
                        graph.ResponseData response = ((shopify.ShopifyModels.OrderLineItemEdge) ((shopify.ShopifyModels.OrderEdge) rList.get(item.index)).getNode().getLineItems().getEdges().get(item.itemIndex)).getNode();
                        response.responseData.put("title", item.translatedText);
                    } else if(item.key.equals("keyVariantType")) {
                        graph.ResponseData response = ((shopify.ShopifyModels.OrderLineItemEdge) ((shopify.ShopifyModels.OrderEdge)rList.get(item.index)).getNode()
                                .getLineItems().getEdges().get(item.itemIndex)).getNode()
                                .getVariant();
                        response.responseData.put("title", item.translatedText);
                    }
                }
            }
            callback.onResult(true, rList);
        } else {
            callback.onResult(true, orders);
        }
    }
}
