/*
 * Handles the reply to a shipping-countries GraphQL query by passing the returned shop object to a
 * ResultListener. An error response sends false with the first error's message, and a failed call
 * sends the failure's message. An exception while reading the response sends a bare false. Every
 * one of these is also logged through RequestReport.
 */
package app.checkout.request;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import graph.QueryError;
import graphql.CallResult;
import shopify.ShopifyModels;

public final class ShippingCountriesHandler implements Function1 {
    public final ShopifyModels.Query query;
    public final ResultListener callback;

    public ShippingCountriesHandler(ShopifyModels.Query rootQuery, ResultListener resultListener) {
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
                    RequestReport.reportRequest(rootQuery, result, "Shopify", "getShippingCountries", null);
                    resultListener.onResult(false, ((QueryError) ((CallResult.Success) result).response.errors.get(0)).message);
                } else {
                    // The listener receives the whole shop object, not a country list.
                    resultListener.onResult(true, (ShopifyModels.Shop) ((ShopifyModels.QueryRoot) ((CallResult.Success) result).response.data).get("shop"));
                }
            } catch (Exception unused) {
                // If the errors list is empty, get(0) throws and this branch runs as well.
                RequestReport.reportRequest(rootQuery, result, "Shopify", "getShippingCountries", null);
                resultListener.onResult(false);
            }
        } else {
            RequestReport.reportRequest(rootQuery, result, "Shopify", "getShippingCountries", null);
            resultListener.onResult(false, ((CallResult.Failure) result).error.getMessage());
        }
        return Unit.INSTANCE;
    }
}
