/*
 * Handles the reply to a collections-by-ids GraphQL query the same way the by-handle handler does.
 * Failures, error responses and exceptions are reported through RequestReport under the
 * getCollectionsByIds name and answered with false. A clean response is posted to the main looper
 * as a CollectionsByIdsRunnable, together with the requested ids and the BooleanCallback.
 */
package app.checkout.request;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import analytics.BooleanCallback;
import graphql.CallResult;
import shopify.ShopifyModels;

public final class CollectionsByIdsHandler implements Function1 {
    public final ShopifyModels.Query query;
    public final BooleanCallback callback;
    public final ArrayList ids;

    public CollectionsByIdsHandler(ShopifyModels.Query rootQuery, BooleanCallback booleanCallback, ArrayList ids) {
        this.query = rootQuery;
        this.callback = booleanCallback;
        this.ids = ids;
    }

    @Override
    public final Object invoke(Object reply) {
        ShopifyModels.Query rootQuery = this.query;
        BooleanCallback booleanCallback = this.callback;
        ArrayList ids = this.ids;
        CallResult result = (CallResult) reply;
        if (result instanceof CallResult.Success) {
            try {
                if (((CallResult.Success) result).response.hasErrors) {
                    RequestReport.reportRequest(rootQuery, result, "Shopify", "getCollectionsByIds", null);
                    booleanCallback.onResult(false);
                } else {
                    // Processing moves to the main looper here, and the BooleanCallback is passed
                    // to the runnable rather than called.
                    new Handler(Looper.getMainLooper()).post(new CollectionsByIdsRunnable(result, ids, booleanCallback));
                }
            } catch (Exception unused) {
                RequestReport.reportRequest(rootQuery, result, "Shopify", "getCollectionsByIds", null);
                booleanCallback.onResult(false);
            }
        } else {
            // A non-success result is reported and answered with false without inspecting any
            // response.
            RequestReport.reportRequest(rootQuery, result, "Shopify", "getCollectionsByIds", null);
            booleanCallback.onResult(false);
        }
        return Unit.INSTANCE;
    }
}
