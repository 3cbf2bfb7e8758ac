package app.checkout.request;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import analytics.BooleanCallback;
import analytics.ModelMapper;
import analytics.RealmQueries;
import analytics.TranslationRequests;
import analytics.TranslationSettings;
import graphql.CallResult;
import model.CategoryItem;
import shopify.ShopifyModels;

/**
 * Main-thread part of the collections-by-ids reply: each requested id that came back as a
 * collection is stored as a category, in the order of the ids (translated first where the app's language is not
 * the store's); then the callback gets true.
 */
public final class CollectionsByIdsRunnable implements Runnable {
    public final CallResult result;
    public final ArrayList ids;
    public final BooleanCallback callback;

    public CollectionsByIdsRunnable(CallResult result, ArrayList ids, BooleanCallback callback) {
        this.result = result;
        this.ids = ids;
        this.callback = callback;
    }

    @Override
    public void run() {
        List<ShopifyModels.Node> nodes = ((ShopifyModels.QueryRoot) ((CallResult.Success) result).response.data).getNodes();
        List<CategoryItem> categories = new ArrayList<>();
        for (Object id : ids) {
            for (ShopifyModels.Node node : nodes) {
                if (node instanceof ShopifyModels.Collection && node.getId().value.equals(String.valueOf(id))) {
                    categories.add(ModelMapper.toCategory((ShopifyModels.Collection) node));
                }
            }
        }
        // Where the app's language is not the store's, each collection's name is translated before they are stored.
        if (TranslationSettings.isEnabled() && !categories.isEmpty()) {
            AtomicInteger pending = new AtomicInteger(categories.size());
            for (CategoryItem category : categories) {
                TranslationRequests.translateCategory(category, (translated, results) -> {
                    if (pending.decrementAndGet() == 0) {
                        store(categories);
                    }
                });
            }
        } else {
            store(categories);
        }
    }

    private void store(List<CategoryItem> categories) {
        RealmQueries.saveItems(categories);
        callback.onResult(true);
    }
}
