/*
 * Handles one of several product-by-ids batches that share one counter and one ListCallback. A
 * usable reply has its product nodes mapped to Product models, translated if enabled, and saved; a
 * CountdownCallback then counts the batch. A failed or unusable batch is reported and counted here
 * directly. Whichever batch brings the counter to the total completes the ListCallback with true.
 */
package app.checkout.request;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import analytics.ListCallback;
import analytics.MainThreadResultCallback;
import analytics.ModelMapper;
import analytics.RealmQueries;
import analytics.TranslationRequests;
import analytics.TranslationSettings;
import graphql.CallResult;
import shopify.ShopifyModels;
import model.Product;
import io.realm.Realm;

public final class ProductsByIdsRunnable implements Runnable {
    public final CallResult reply;
    public final ShopifyModels.Query query;
    public final AtomicInteger counter;
    public final int total;
    public final ListCallback done;

    @Override
    public final void run() {
        CallResult result = reply;
        ShopifyModels.Query rootQuery = query;
        AtomicInteger batchCounter = counter;
        int batchCount = total;
        ListCallback listCallback = done;
        if (result instanceof CallResult.Success) {
            CallResult.Success success = (CallResult.Success) result;
            // A response with errors is skipped only when hasUsableData also rejects it; otherwise
            // whatever nodes arrived are saved.
            if (success.response.hasErrors && !RequestCoordinator.hasUsableData(result)) {
                RequestReport.reportRequest(rootQuery, result, "Shopify", "getShopifyProductsByIds", null);
                // Skipped batches still count. With 3 batches where one fails, the counter still
                // reaches 3 and completion is not blocked.
                batchCounter.getAndIncrement();
                if (batchCounter.get() == batchCount) {
                    listCallback.onComplete(true);
                }
            } else {
                ArrayList products = new ArrayList();
                // Null nodes are skipped and products that do not map are dropped, so the saved
                // list can be shorter than the ids requested, or empty.
                for (ShopifyModels.Node node : ((ShopifyModels.QueryRoot) success.response.data).getNodes()) {
                    if (node != null) {
                        Product product = ModelMapper.toProduct((ShopifyModels.Product) node);
                        if (product != null) {
                            products.add(product);
                        }
                    }
                }
                Realm.getDefaultInstance();
                // Where the app's language is not the store's, the products are translated before they are saved.
                if (TranslationSettings.isEnabled()) {
                    // For the translation step the CountdownCallback is wrapped together with the
                    // product list. The return keeps the direct save below from also running.
                    TranslationRequests.translateProducts(products, new MainThreadResultCallback(new CountdownCallback(batchCounter, batchCount, listCallback), products));
                    return;
                }
                RealmQueries.saveProducts(products, new CountdownCallback(batchCounter, batchCount, listCallback));
            }
        } else {
            RequestReport.reportRequest(rootQuery, result, "Shopify", "getShopifyProductsByIds", null);
            batchCounter.getAndIncrement();
            if (batchCounter.get() == batchCount) {
                listCallback.onComplete(true);
            }
        }
    }

    public ProductsByIdsRunnable(CallResult reply, ShopifyModels.Query query, AtomicInteger counter, int total, ListCallback done) {
        this.reply = reply;
        this.query = query;
        this.counter = counter;
        this.total = total;
        this.done = done;
    }

}
