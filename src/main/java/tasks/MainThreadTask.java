package tasks;

import java.util.ArrayList;
import java.util.List;

import analytics.BooleanCallback;
import analytics.ModelMapper;
import analytics.RealmQueries;
import graph.ResponseData;
import graphql.CallResult;
import model.CategoryItem;
import shopify.ShopifyModels;

/**
 * Main-thread work on a Storefront reply; kind chooses it. Kind 1: the collection of a
 * collection-by-handle reply is stored as a category, then the callback is told (false when the
 * handle named no collection).
 */
public final class MainThreadTask implements Runnable {
    public final CallResult result;
    public final BooleanCallback callback;
    /** The requested handles. */
    public final List handles;
    public final int kind;

    public MainThreadTask(CallResult result, BooleanCallback callback, List handles, int kind) {
        this.result = result;
        this.callback = callback;
        this.handles = handles;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
            default:
                ResponseData data = ((CallResult.Success) result).response.data;
                ShopifyModels.Collection collection = (ShopifyModels.Collection) data.get("collectionByHandle");
                if (collection == null) {
                    callback.onResult(false);
                    return;
                }
                List<CategoryItem> categories = new ArrayList<>();
                categories.add(ModelMapper.toCategory(collection));
                RealmQueries.saveItems(categories);
                callback.onResult(true);
        }
    }
}
