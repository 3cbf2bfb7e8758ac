/*
 * Builds one nodes query for a batch of page ids and sends it through the application's graph
 * client. In the reply callback, each Page node's id, title, body and online store URL are copied
 * into a Page, which is saved through RealmQueries with one save per page. The callback learns
 * only whether the request succeeded, not how many pages came back.
 */
package network;

import com.belrito.BelritoApplication;

import java.util.ArrayList;
import java.util.List;

import analytics.AppUtils;
import analytics.RealmQueries;
import graph.GraphId;
import graphql.CallResult;
import analytics.ListCallback;
import kotlin.Unit;
import model.Page;
import shopify.ShopifyModels;

/** Storefront requests of the product screen. */
public final class ShopifyRequests {
    private ShopifyRequests() {
    }

    /**
     * Loads the pages with the given global ids in one {@code nodes} request, stores the ones found and
     * tells the callback (also when the request failed).
     */
    public static void fetchPages(ArrayList<String> pageIds, ListCallback callback) {
        // Each string id is wrapped as a GraphId, in the order given.
        List<GraphId> ids = new ArrayList<>();
        for (String id : pageIds) {
            ids.add(new GraphId(id));
        }
        ShopifyModels.Query query = ShopifyModels.query(AppUtils.queryDirectives(), root -> root.nodes(ids, node -> {
            node.startFragment("Page");
            node.builder.append("id,title,body,onlineStoreUrl}");
        }));
        BelritoApplication.instance.graphClient().queryGraph(query).enqueue(result -> {
            if (result instanceof CallResult.Success) {
                ShopifyModels.QueryRoot root = (ShopifyModels.QueryRoot) ((CallResult.Success<?>) result).response.data;
                if (root != null && root.getNodes() != null) {
                    for (ShopifyModels.Node node : root.getNodes()) {
                        // The nodes list can hold null entries, and those are skipped, so for two
                        // ids where one is not found only one page is saved.
                        if (node != null) {
                            Page page = new Page();
                            page.setId(node.getId().value);
                            page.setTitle((String) node.get("title"));
                            page.setDescription((String) node.get("body"));
                            page.setUrl((String) node.get("onlineStoreUrl"));
                            // Pages are saved one by one as they are read, before the callback
                            // runs.
                            RealmQueries.savePage(page);
                        }
                    }
                }
            }
            // True for any successful reply, even one with no pages in it; false only when the
            // request failed.
            callback.onComplete(result instanceof CallResult.Success);
            return Unit.INSTANCE;
        });
    }
}
