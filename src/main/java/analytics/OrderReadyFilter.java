/*
 * Kotlin predicate on a checkout query result. It returns true for a Failure, or for a Success
 * whose checkout "ready" field is false. Any exception while reading the field, such as null data
 * or a null flag, yields false.
 */
package analytics;

import kotlin.jvm.functions.Function1;

import graphql.CallResult;
import shopify.ShopifyModels;

public final class OrderReadyFilter implements Function1 {
    public static final OrderReadyFilter INSTANCE = new OrderReadyFilter();

    @Override
    public final Object invoke(Object event) {
        CallResult callResult = (CallResult) event;
        boolean notReady = false;
        try {
            if (callResult instanceof CallResult.Failure || (callResult instanceof CallResult.Success && !(Boolean) ((ShopifyModels.Checkout) ((ShopifyModels.QueryRoot) ((CallResult.Success) callResult).response.data).getNode()).get("ready"))) {
                notReady = true;
            }
            return Boolean.valueOf(notReady);
        } catch (Exception e) {
            return false;
        }
    }
}
