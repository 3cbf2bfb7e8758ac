/*
 * Walks the productRecommendations list of a successful reply, maps each Storefront product
 * through ModelMapper.toProduct and collects the non-null results in reply order. The list then
 * goes to the listener in one call.
 */
package network;

import java.util.ArrayList;
import java.util.List;

import analytics.ModelMapper;
import detail.RecommendedProductsListener;
import graphql.CallResult;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import model.Product;
import shopify.ShopifyModels;

/** Hands the products of a recommendations query to its listener: an empty list when the request failed. */
public class RecommendedProductsCallback implements Function1<CallResult<?>, Unit> {
    public final ShopifyModels.Query query;
    public final RecommendedProductsListener listener;

    public RecommendedProductsCallback(ShopifyModels.Query query, RecommendedProductsListener listener) {
        this.query = query;
        this.listener = listener;
    }

    @Override
    public Unit invoke(CallResult<?> result) {
        // Created before the success check, so a failed request or a missing list still gives the
        // listener an empty list, never null.
        List<Product> products = new ArrayList<>();
        if (result instanceof CallResult.Success) {
            ShopifyModels.QueryRoot root = (ShopifyModels.QueryRoot) ((CallResult.Success<?>) result).response.data;
            List<?> nodes = root == null ? null : (List<?>) root.get("productRecommendations");
            if (nodes != null) {
                for (Object node : nodes) {
                    // Null entries in the reply and products that toProduct returns as null are
                    // both skipped, so two nodes with one null give a one-item list.
                    Product product = node == null ? null : ModelMapper.toProduct((ShopifyModels.Product) node);
                    if (product != null) {
                        products.add(product);
                    }
                }
            }
        }
        listener.onResult(products);
        return Unit.INSTANCE;
    }
}
