/*
 * Turns the Storefront reply to a shipping address update into a single handler call. It checks,
 * in order, for a transport failure, then GraphQL errors, then checkout user errors.
 */
package api;

import java.util.List;

import address.AddressSaveHandler;
import graph.QueryError;
import graph.ResponseData;
import graphql.CallResult;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import shopify.ShopifyModels;

/**
 * Reads the reply of {@link QueryBuilder#addressMutation}: the handler gets true with the updated
 * checkout, or false with the first error (transport, GraphQL or checkout user error).
 */
public final class AddressMutationCallback implements Function1<CallResult, Unit> {
    public final ShopifyModels.Mutation mutation;
    public final AddressSaveHandler handler;

    public AddressMutationCallback(ShopifyModels.Mutation mutation, AddressSaveHandler handler) {
        this.mutation = mutation;
        this.handler = handler;
    }

    @Override
    public Unit invoke(CallResult result) {
        // A Failure carries an exception whose message goes to the handler. Any other result is
        // cast to Success below, so only those two kinds may arrive.
        if (result instanceof CallResult.Failure) {
            handler.onResult(false, ((CallResult.Failure) result).error.getMessage());
            return Unit.INSTANCE;
        }
        CallResult.Response response = ((CallResult.Success) result).response;
        // Only the first GraphQL error is reported, even when several came back.
        if (response.hasErrors) {
            handler.onResult(false, ((QueryError) response.errors.get(0)).message);
            return Unit.INSTANCE;
        }
        // The payload sits under the mutation's field name, which must match the field that
        // QueryBuilder.addressMutation starts.
        ResponseData payload = (ResponseData) response.data.get("checkoutShippingAddressUpdateV2");
        List<?> userErrors = (List<?>) payload.get("checkoutUserErrors");
        // A null or empty user error list counts as success, and the handler then gets the
        // payload's checkout.
        if (userErrors != null && !userErrors.isEmpty()) {
            handler.onResult(false, ((ResponseData) userErrors.get(0)).get("message"));
        } else {
            handler.onResult(true, payload.get("checkout"));
        }
        return Unit.INSTANCE;
    }
}
