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

/**
 * Handles one of total batch results that share a counter. The completion callback fires once,
 * when the counter reaches total.
 */
public final class ProductsByIdsRunnable implements Runnable {
    public final CallResult query;
    public final ShopifyModels.Query shopAccess;
    public final AtomicInteger counter;
    public final int total;
    public final ListCallback done;

    @Override
    public final void run() {
        CallResult result = query;
        ShopifyModels.Query rootQuery = shopAccess;
        AtomicInteger atomicInteger = counter;
        int i = total;
        ListCallback listCallback = done;
        if (result instanceof CallResult.Success) {
            CallResult.Success success = (CallResult.Success) result;
            // Responses with errors are still processed when they carry usable data.
            if (success.response.hasErrors && !RequestCoordinator.hasUsableData(result)) {
                RequestReport.reportRequest(rootQuery, result, "Shopify", "getShopifyProductsByIds", null);
                // A failed batch still counts toward total so completion can fire. Completion
                // reports true even then.
                atomicInteger.getAndIncrement();
                if (atomicInteger.get() == i) {
                    listCallback.onComplete(true);
                }
            } else {
                ArrayList arrayList = new ArrayList();
                // Null nodes and products that fail to map are skipped, so the saved list can be
                // shorter than requested.
                for (ShopifyModels.Node node : ((ShopifyModels.QueryRoot) success.response.data).getNodes()) {
                    if (node != null) {
                        Product product = ModelMapper.toProduct((ShopifyModels.Product) node);
                        if (product != null) {
                            arrayList.add(product);
                        }
                    }
                }
                Realm.getDefaultInstance();
                // Where the app's language is not the store's, the products are translated before they are saved.
                if (TranslationSettings.isEnabled()) {
                    TranslationRequests.translateItems(arrayList, new MainThreadResultCallback(new CountdownCallback(atomicInteger, i, listCallback), arrayList));
                    return;
                }
                // Counting for successful batches happens in CountdownCallback after the save
                // finishes. For example, with total 3, the third arrival completes.
                RealmQueries.saveProducts(arrayList, new CountdownCallback(atomicInteger, i, listCallback));
            }
        } else {
            RequestReport.reportRequest(rootQuery, result, "Shopify", "getShopifyProductsByIds", null);
            atomicInteger.getAndIncrement();
            if (atomicInteger.get() == i) {
                listCallback.onComplete(true);
            }
        }
    }

    public ProductsByIdsRunnable(CallResult query, ShopifyModels.Query shopAccess, AtomicInteger counter, int total, ListCallback done) {
        this.query = query;
        this.shopAccess = shopAccess;
        this.counter = counter;
        this.total = total;
        this.done = done;
    }

}
