/*
 * Resolves a customer's address from a GraphQL reply for a ResultListener. The customer's
 * defaultAddress is preferred; when it is null, the first node of the addresses connection is used
 * instead. Error responses pass on the first error message, and failed calls pass on the failure's
 * message. Every failing path is also logged through RequestReport.
 */
package app.checkout.request;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import graph.QueryError;
import graphql.CallResult;
import shopify.ShopifyModels;

public final class DefaultAddressHandler implements Function1 {
    public final ShopifyModels.Query query;
    public final ResultListener callback;

    public DefaultAddressHandler(ShopifyModels.Query rootQuery, ResultListener resultListener) {
        this.query = rootQuery;
        this.callback = resultListener;
    }

    @Override
    public final Object invoke(Object reply) {
        ShopifyModels.Query rootQuery = this.query;
        ResultListener resultListener = this.callback;
        CallResult result = (CallResult) reply;
        if (result instanceof CallResult.Success) {
            try {
                if (((CallResult.Success) result).response.hasErrors) {
                    RequestReport.reportRequest(rootQuery, result, "Shopify", "getCustomerDefaultAddress", null);
                    // Only the first of the returned errors reaches the listener.
                    resultListener.onResult(false, ((QueryError) ((CallResult.Success) result).response.errors.get(0)).message);
                } else {
                    ShopifyModels.Address defaultAddress = (ShopifyModels.Address) ((ShopifyModels.QueryRoot) ((CallResult.Success) result).response.data).getCustomer().get("defaultAddress");
                    if (defaultAddress != null) {
                        resultListener.onResult(true, defaultAddress);
                    } else {
                        ShopifyModels.AddressConnection addresses = (ShopifyModels.AddressConnection) ((ShopifyModels.QueryRoot) ((CallResult.Success) result).response.data).getCustomer().get("addresses");
                        // A null connection and an empty one are treated alike: no address is
                        // available.
                        if (addresses == null || addresses.getEdges().isEmpty()) {
                            RequestReport.reportRequest(rootQuery, result, "Shopify", "getCustomerDefaultAddress", null);
                            // Wrapping null in an array sends one null value. A bare null given to
                            // the varargs parameter would pass a null array instead.
                            resultListener.onResult(false, new Object[]{null});
                        } else {
                            resultListener.onResult(true, (ShopifyModels.Address) ((ShopifyModels.AddressEdge) addresses.getEdges().get(0)).get("node"));
                        }
                    }
                }
            } catch (Exception unused) {
                // Exceptions from the casts or from a null customer end here, with false and no
                // message.
                RequestReport.reportRequest(rootQuery, result, "Shopify", "getCustomerDefaultAddress", null);
                resultListener.onResult(false);
            }
        } else {
            RequestReport.reportRequest(rootQuery, result, "Shopify", "getCustomerDefaultAddress", null);
            resultListener.onResult(false, ((CallResult.Failure) result).error.getMessage());
        }
        return Unit.INSTANCE;
    }
}
