/*
 * Handles the reply to a collections-by-handle GraphQL query. A failed call is logged through
 * RequestReport and answered with false on the BooleanCallback. A response flagged with errors, or
 * an exception while inspecting or dispatching the reply, gets the same treatment. A clean
 * response is not processed here. It is handed, with the callback and the requested handles, to a
 * MainThreadTask posted on the main looper.
 */
package app.checkout.request;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import analytics.BooleanCallback;
import graphql.CallResult;
import shopify.ShopifyModels;
import tasks.MainThreadTask;

public final class CollectionsByHandleHandler implements Function1 {
    public final ShopifyModels.Query query;
    public final BooleanCallback callback;
    public final List handles;

    public CollectionsByHandleHandler(ShopifyModels.Query rootQuery, BooleanCallback booleanCallback, List handles) {
        this.query = rootQuery;
        this.callback = booleanCallback;
        this.handles = handles;
    }

    @Override
    public final Object invoke(Object reply) {
        ShopifyModels.Query rootQuery = this.query;
        BooleanCallback booleanCallback = this.callback;
        List handles = this.handles;
        CallResult result = (CallResult) reply;
        if (result instanceof CallResult.Success) {
            try {
                if (((CallResult.Success) result).response.hasErrors) {
                    RequestReport.reportRequest(rootQuery, result, "Shopify", "getCollectionsByHandle", null);
                    booleanCallback.onResult(false);
                } else {
                    // This path never calls the callback itself; the posted task receives it
                    // instead.
                    new Handler(Looper.getMainLooper()).post(new MainThreadTask(result, booleanCallback, handles, 1));
                }
            } catch (Exception unused) {
                // Any exception from the error check or the post ends in the same report and false
                // result as an error response.
                RequestReport.reportRequest(rootQuery, result, "Shopify", "getCollectionsByHandle", null);
                booleanCallback.onResult(false);
            }
        } else {
            RequestReport.reportRequest(rootQuery, result, "Shopify", "getCollectionsByHandle", null);
            booleanCallback.onResult(false);
        }
        return Unit.INSTANCE;
    }
}
