package analytics;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import graph.CallResult;
import graph.ShopifyModels;
import response.ResponseData;

/**
 * Handles a checkout query result. It tracks the order as placed when the query succeeded without
 * errors, and refreshes the cart in every case.
 */
public final class OrderEventHandler implements Function1 {
    public final CartWebViewClient presenter;

    @Override
    public final Object invoke(Object event) {
        CartWebViewClient cartWebViewClient = this.presenter;
        CallResult callResult = (CallResult) event;
        // Failures skip tracking but still refresh.
        if (!(callResult instanceof CallResult.Success)) {
            cartWebViewClient.refreshCart();
            return Unit.INSTANCE;
        }
        CallResult.Success success = (CallResult.Success) callResult;
        if (!success.payload.hasErrors) {
            ResponseData responseData = success.payload.data;
            // The data must be QueryData whose result is a Checkout. The "order" field is cast and
            // tracked as it is.
            if (responseData != null && ((ShopifyModels.QueryData) responseData).getResult() != null) {
                ShopifyModels.Order order = (ShopifyModels.Order) ((ShopifyModels.Checkout) ((ShopifyModels.QueryData) success.payload.data).getResult()).getField("order");
                EventTracker.getInstance().trackOrderPlaced(order);
            }
        }
        cartWebViewClient.refreshCart();
        return Unit.INSTANCE;
    }

    public OrderEventHandler(CartWebViewClient cartWebViewClient) {
        this.presenter = cartWebViewClient;
    }
}
