package requests;

import android.app.Activity;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import activity.callbacks.BasketFilterTask;
import analytics.AppUtils;
import analytics.ModelMapper;
import app.core.ContextEventChecker;
import com.belrito.BelritoApplication;
import core.ProductListListener;
import graph.GraphId;
import graph.ResponseData;
import graphql.CallResult;
import kotlin.Unit;
import model.Item;
import model.Product;
import queries.ProductListDefinition;
import shopify.ShopifyModels;

/**
 * Pages of the store's product lists from the Storefront API: the whole catalogue or one
 * collection's products, a page (AppUtils.getPageSize()) after a cursor, in a sort order.
 */
public final class ProductService {
    private ProductService() {
    }

    /**
     * A page of every product after the cursor (null for the first), sorted by sortKey; the listener
     * gets it on the handler's thread (the main thread when null).
     */
    public static void fetchAllProducts(Activity activity, String cursor, Item sortKey, ProductListListener listener, Handler handler) {
        ShopifyModels.Query query = ShopifyModels.query(AppUtils.queryDirectives(), new ContextEventChecker(sortKey, cursor));
        send(query, "products", listener, handler);
    }

    /**
     * A page of the products of the collection whose id is collectionId, after the cursor, sorted
     * by sortKey and narrowed by the filters (null for none); an unknown collection gives an empty
     * page. The listener gets it on the handler's thread (the main thread when null).
     */
    public static void fetchCategoryProducts(Activity activity, String cursor, String collectionId, ProductListListener listener,
                                             Item sortKey, Handler handler, ArrayList<ShopifyModels.Filter> filters) {
        BasketFilterTask arguments = new BasketFilterTask(filters, cursor, sortKey);
        ShopifyModels.Query query = ShopifyModels.query(AppUtils.queryDirectives(), root -> root.node(new GraphId(collectionId), node -> {
            node.startFragment("Collection");
            new ShopifyModels.ConnectionQuery(node.builder).products(arguments, ProductListDefinition.INSTANCE::define);
            node.builder.append('}');
        }));
        send(query, "node", listener, handler);
    }

    /**
     * A page of the products the Storefront's product search finds for the text (all products when empty),
     * narrowed by the filters (null for none), after the cursor, sorted by sortKey; the listener gets it on the
     * main thread.
     */
    public static void searchProducts(String text, List<ShopifyModels.Filter> filters, String cursor, Item sortKey, ProductListListener listener) {
        StringBuilder terms = new StringBuilder(text == null ? "" : text);
        for (ShopifyModels.Filter filter : filters != null ? filters : new ArrayList<ShopifyModels.Filter>()) {
            // the search syntax's names of the collection filters' fields
            terms.append(' ').append(filter.field.equals("productVendor") ? "vendor" : filter.field.equals("productType") ? "product_type" : filter.field).append(':');
            graphql.BaseQuery.appendQuotedString(terms, filter.value);
        }
        ShopifyModels.Query query = ShopifyModels.query(AppUtils.queryDirectives(), root -> new ShopifyModels.ConnectionQuery(root.builder).products(args -> {
            args.first(AppUtils.getPageSize());
            args.addArgument("query");
            graphql.BaseQuery.appendQuotedString(args.builder, terms.toString().trim());
            args.after(cursor);
            if (sortKey != null) {
                args.reverse(sortKey.reverse);
                args.sortKey((ShopifyModels.SortKey) sortKey.sortKey);
            }
        }, ProductListDefinition.INSTANCE::define));
        send(query, "products", listener, null);
    }

    /** Sends the query and hands the listener the page under field (a product connection, or a collection holding one). */
    private static void send(ShopifyModels.Query query, String field, ProductListListener listener, Handler handler) {
        BelritoApplication.instance.graphClient().queryGraph(query).enqueueOnHandler(handler, result -> {
            if (!(result instanceof CallResult.Success) || ((CallResult.Success) result).response.data == null) {
                listener.onProductsLoaded(null, null, false);
                return Unit.INSTANCE;
            }
            Object page = ((CallResult.Success) result).response.data.get(field);
            if (page instanceof ShopifyModels.Collection) {
                page = ((ShopifyModels.Collection) page).get("products");
            }
            List<Product> products = new ArrayList<>();
            String endCursor = null;
            boolean hasNextPage = false;
            if (page instanceof ShopifyModels.Connection) {
                ShopifyModels.Connection<?> connection = (ShopifyModels.Connection<?>) page;
                for (Object edge : connection.getEdges()) {
                    products.add(ModelMapper.toProduct((ShopifyModels.Product) ((ShopifyModels.Edge<?>) edge).getNode()));
                    endCursor = (String) ((ResponseData) edge).get("cursor");
                }
                hasNextPage = Boolean.TRUE.equals(((ResponseData) connection.get("pageInfo")).get("hasNextPage"));
            }
            listener.onProductsLoaded(products, endCursor, hasNextPage);
            return Unit.INSTANCE;
        });
    }
}
