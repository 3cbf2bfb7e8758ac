/*
 * Processes a product-by-handle GraphQL reply. When the response is usable, it maps the product
 * node to a Product model, translates it if enabled, and saves it through RealmQueries. Every
 * other outcome completes the ListCallback with false. Each of those outcomes except a failed
 * mapping is also logged through RequestReport.
 */
package app.checkout.request;

import io.realm.Realm;

import analytics.ListCallback;
import analytics.ModelMapper;
import analytics.RealmQueries;
import analytics.TranslationRequests;
import analytics.TranslationSettings;
import graphql.CallResult;
import shopify.ShopifyModels;
import model.Product;

public final class ProductByHandleRunnable implements Runnable {
    public final CallResult reply;
    public final ShopifyModels.Query query;
    public final ListCallback done;

    @Override
    public final void run() {
        CallResult result = this.reply;
        ShopifyModels.Query rootQuery = this.query;
        ListCallback listCallback = this.done;
        if (result instanceof CallResult.Success) {
            CallResult.Success success = (CallResult.Success) result;
            // A response with errors is still processed when hasUsableData accepts it; only then
            // is the product field read.
            if (!success.response.hasErrors || RequestCoordinator.hasUsableData(result)) {
                ShopifyModels.Product productNode = (ShopifyModels.Product) ((ShopifyModels.QueryRoot) success.response.data).get("product");
                if (productNode != null) {
                    Product product = ModelMapper.toProduct(productNode);
                    if (product != null) {
                        Realm.getDefaultInstance();
                        // The completion callback is invoked from ProductSavedCallback once the
                        // save finishes.
                        // Where the app's language is not the store's, the product is translated before it is saved.
                        ResultCallback save = (translated, results) -> RealmQueries.saveProduct(product, new ProductSavedCallback(listCallback));
                        if (TranslationSettings.isEnabled()) {
                            TranslationRequests.translateProduct(product, save);
                        } else {
                            // Without translation the save runs at once; the true passed here is
                            // not read.
                            save.onResult(true);
                        }
                        return;
                    }
                    // A node that ModelMapper cannot map ends with false and, unlike the other
                    // failures, is not reported.
                    listCallback.onComplete(false);
                    return;
                }
                RequestReport.reportRequest(rootQuery, result, "Shopify", "getShopifyProductByHandle", null);
                listCallback.onComplete(false);
                return;
            }
            RequestReport.reportRequest(rootQuery, result, "Shopify", "getShopifyProductByHandle", null);
            listCallback.onComplete(false);
            return;
        }
        RequestReport.reportRequest(rootQuery, result, "Shopify", "getShopifyProductByHandle", null);
        listCallback.onComplete(false);
    }

    public ProductByHandleRunnable(CallResult reply, ShopifyModels.Query query, ListCallback listCallback) {
        this.reply = reply;
        this.query = query;
        this.done = listCallback;
    }
}
