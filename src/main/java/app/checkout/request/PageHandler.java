/*
 * Maps a GraphQL page reply to a Page model and delivers it to a ResultListener through a
 * PageResultCallback. When translation is enabled, the page goes to TranslationRequests with a
 * ResultDispatcher. Otherwise a ShippingUiUpdater carrying the page and callback is posted to the
 * main looper. A failed call, missing data or a missing page reports false straight to the
 * listener.
 */
package app.checkout.request;

import android.os.Handler;
import android.os.Looper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import analytics.ModelMapper;
import analytics.ResultDispatcher;
import analytics.TranslationRequests;
import analytics.TranslationSettings;
import app.ui.callbacks.ShippingUiUpdater;
import graph.ResponseData;
import graphql.CallResult;
import shopify.ShopifyModels;
import model.Page;

public final class PageHandler implements Function1 {
    public final ResultListener callback;

    public PageHandler(ResultListener resultListener) {
        this.callback = resultListener;
    }

    @Override
    public final Object invoke(Object reply) {
        ResultListener resultListener = this.callback;
        CallResult result = (CallResult) reply;
        if (result instanceof CallResult.Success) {
            CallResult.Success success = (CallResult.Success) result;
            ResponseData data = success.response.data;
            if (!(data == null || (ShopifyModels.Page) ((ShopifyModels.QueryRoot) data).get("page") == null)) {
                Page page = ModelMapper.toPage((ShopifyModels.Page) ((ShopifyModels.QueryRoot) success.response.data).get("page"), false);
                PageResultCallback pageCallback = new PageResultCallback(resultListener);
                // Only the dispatch is guarded here. An exception in it reports false through the
                // wrapping PageResultCallback rather than the listener directly.
                try {
                    if (TranslationSettings.isEnabled()) {
                        TranslationRequests.translatePage(page, new ResultDispatcher(pageCallback, page));
                    } else {
                        new Handler(Looper.getMainLooper()).post(new ShippingUiUpdater(page, pageCallback, 4));
                    }
                    return Unit.INSTANCE;
                } catch (Exception unused) {
                    pageCallback.onResult(false);
                    return Unit.INSTANCE;
                }
            }
        }
        // Reached by every path that never built a page.
        resultListener.onResult(false);
        return Unit.INSTANCE;
    }
}
