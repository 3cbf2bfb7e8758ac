/*
 * Reads the blog returned by a GraphQL query and passes its id and title to a ResultListener, or
 * false when the call failed or returned no blog.
 */
package app.checkout.request;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import graph.ResponseData;
import graphql.CallResult;
import shopify.ShopifyModels;

public final class BlogInfoHandler implements Function1 {
    public final ResultListener callback;

    public BlogInfoHandler(ResultListener resultListener) {
        this.callback = resultListener;
    }

    @Override
    public final Object invoke(Object reply) {
        ResultListener resultListener = this.callback;
        CallResult result = (CallResult) reply;
        if (result instanceof CallResult.Success) {
            CallResult.Success success = (CallResult.Success) result;
            ResponseData data = success.response.data;
            if (data == null || ((ShopifyModels.QueryRoot) data).getBlog() == null) {
                resultListener.onResult(false);
            } else {
                ShopifyModels.Blog blog = ((ShopifyModels.QueryRoot) success.response.data).getBlog();
                // On success the listener receives two values in this order: the blog id's value,
                // then the title field read as a string.
                resultListener.onResult(true, blog.getId().value, (String) blog.get("title"));
            }
        } else {
            resultListener.onResult(false);
        }
        return Unit.INSTANCE;
    }
}
