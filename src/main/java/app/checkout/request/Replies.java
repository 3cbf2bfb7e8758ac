package app.checkout.request;

import java.util.List;

import graph.QueryError;
import graph.ResponseData;
import graphql.CallResult;
import shopify.ShopifyModels;

/** Reading Storefront replies, as the checkout handlers share it. */
final class Replies {

    private Replies() {
    }

    /** The reply's data root; null for a failure or a reply without data. */
    static ResponseData data(CallResult result) {
        return result instanceof CallResult.Success ? ((CallResult.Success) result).response.data : null;
    }

    /** The payload object of the given mutation field, or null. */
    static ResponseData payload(CallResult result, String field) {
        ResponseData data = data(result);
        return data == null ? null : (ResponseData) data.get(field);
    }

    /**
     * Why the reply is no success, or null when it is one: the transport error, the first GraphQL
     * error, or (with a mutation field given) the payload's first user error or its absence.
     */
    static String failure(CallResult result, String mutationField) {
        if (!(result instanceof CallResult.Success)) {
            Exception error = ((CallResult.Failure) result).error;
            return String.valueOf(error.getMessage());
        }
        CallResult.Response response = ((CallResult.Success) result).response;
        if (response.hasErrors) {
            return ((QueryError) response.errors.get(0)).message;
        }
        if (response.data == null) {
            return "No data";
        }
        if (mutationField != null) {
            ResponseData payload = (ResponseData) response.data.get(mutationField);
            if (payload == null) {
                return "No " + mutationField + " payload";
            }
            for (String key : new String[]{"checkoutUserErrors", "customerUserErrors", "userErrors"}) {
                List<?> errors = (List<?>) payload.get(key);
                if (errors != null && !errors.isEmpty()) {
                    return String.valueOf(((ResponseData) errors.get(0)).get("message"));
                }
            }
        }
        return null;
    }

    /**
     * The node the query asked for when the reply has one of the given type. Else the request is
     * reported under endpoint, the listener gets false with the reason ("Checkout not found", ...),
     * and the answer is null.
     */
    static <T> T node(CallResult result, Class<T> type, String what, String request, String endpoint,
                      ResultListener listener) {
        String error = failure(result, null);
        ShopifyModels.Node node = error == null ? ((ShopifyModels.QueryRoot) data(result)).getNode() : null;
        if (error == null && !type.isInstance(node)) {
            error = what + " not found";
        }
        if (error != null) {
            RequestReport.reportRequest(request, result, "Shopify", endpoint, null);
            listener.onResult(false, error);
            return null;
        }
        return type.cast(node);
    }

    /** The checkout in the mutation field's payload, or null. */
    static ShopifyModels.Checkout checkout(CallResult result, String mutationField) {
        ResponseData payload = payload(result, mutationField);
        return payload == null ? null : (ShopifyModels.Checkout) payload.get("checkout");
    }
}
