/*
 * Inspects the ready field of a checkout node fetched by a node query and reports failures to a
 * ResultListener.
 */
package app.checkout.request;

import kotlin.jvm.functions.Function1;

import graphql.CallResult;
import shopify.ShopifyModels;

public final class ReadyStateChecker implements Function1 {
    public final ResultListener callback;

    public ReadyStateChecker(ResultListener resultListener) {
        this.callback = resultListener;
    }

    // True while the checkout is not ready yet
    @Override
    public final Object invoke(Object reply) {
        ResultListener resultListener = this.callback;
        CallResult result = (CallResult) reply;
        try {
            return !((Boolean) ((ShopifyModels.Checkout) ((ShopifyModels.QueryRoot) ((CallResult.Success) result).response.data).getNode()).get("ready")).booleanValue();
        } catch (Exception e) {
            resultListener.onResult(false);
            return Boolean.valueOf(false);
        }
    }
}
