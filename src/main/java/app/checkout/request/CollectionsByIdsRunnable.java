package app.checkout.request;

import java.util.ArrayList;
import java.util.List;

import analytics.BooleanCallback;
import analytics.ModelMapper;
import analytics.RealmQueries;
import graphql.CallResult;
import model.CategoryItem;
import shopify.ShopifyModels;

/**
 * Main-thread part of the collections-by-ids reply: each requested id that came back as a
 * collection is stored as a category, in the order of the ids; then the callback gets true.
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
        RealmQueries.saveItems(categories);
        callback.onResult(true);
    }
}
