/*
 * Kotlin function applied to a checkout query result. For a successful query without errors whose
 * node is present, it reads the checkout's "order" field and tracks it as a placed order. Every
 * path, including non-success results, ends by calling refreshCart and returning Unit.
 */
package analytics;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import graphql.CallResult;
import shopify.ShopifyModels;
import graph.ResponseData;

public final class OrderEventHandler implements Function1 {
    public final CartWebViewClient client;

    @Override
    public final Object invoke(Object event) {
        CallResult callResult = (CallResult) event;
        if (!(callResult instanceof CallResult.Success)) {
            client.refreshCart();
            return Unit.INSTANCE;
        }
        CallResult.Success success = (CallResult.Success) callResult;
        if (!success.response.hasErrors) {
            ResponseData responseData = success.response.data;
            // A null data object or node skips tracking but still refreshes the cart.
            if (responseData != null && ((ShopifyModels.QueryRoot) responseData).getNode() != null) {
                ShopifyModels.Order order = (ShopifyModels.Order) ((ShopifyModels.Checkout) ((ShopifyModels.QueryRoot) success.response.data).getNode()).get("order");
                EventTracker.getInstance().trackOrderPlaced(order);
            }
        }
        client.refreshCart();
        return Unit.INSTANCE;
    }

    public OrderEventHandler(CartWebViewClient cartWebViewClient) {
        this.client = cartWebViewClient;
    }
}
