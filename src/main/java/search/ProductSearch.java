/*
 * Runs a product search and delivers pages to a FilterCallback. search picks the first active
 * external service in a fixed order, or else falls back to the Storefront search in
 * ProductService. searchService builds that service's GET address from the text, page, sort and
 * filters, and sends it with Volley. ServiceReply reads the service's JSON for product ids, a
 * total and a suggestion, then loads the products from Realm in the service's order. An external
 * service's cursor is the page number as a string.
 */
package search;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.belrito.BelritoApplication;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import analytics.FilterCallback;
import analytics.RealmQueries;
import app.checkout.request.CheckoutService;
import app.checkout.request.ResultCallback;
import app.listener.SearchSpringMetadataForwarder;
import app.ui.callbacks.BoostSearchCallback;
import app.ui.callbacks.CheckoutTask;
import io.realm.Realm;
import model.FeatureFlags;
import model.Item;
import model.Product;
import requests.ProductService;
import searchevents.SearchEvent;
import shopify.ShopifyModels;

/**
 * The store's product search: the Storefront's own product search, or the search service the configuration
 * turns on (integration "boost", "searchanise" or "searchspring"), reached at the address the preferences give
 * ("boostUrl", "searchaniseUrl", "searchSpringUrl") or else at the service's own. A page goes to the callback as
 * onResults(products, the cursor of the next page or null, the page's size, whether more follow, the filters,
 * the total found); a failed search as onResults with no products. A search that finds nothing posts a
 * SearchEvent with the service's suggestion (null when it has none).
 */
public final class ProductSearch {
    private ProductSearch() {
    }

    /** A page of what the text finds, narrowed by the filters (null for none), after the cursor (null for the first page). */
    public static void search(Context context, String text, List<ShopifyModels.Filter> filters, String cursor, Item sortKey, FilterCallback callback) {
        // The order decides which service is used when several are active: with both "boost" and
        // "searchspring" on, only "boost" runs.
        for (String service : new String[] {"boost", "searchanise", "searchspring"}) {
            if (FeatureFlags.isActive(service)) {
                searchService(context, service, text == null ? "" : text, filters != null ? filters : new ArrayList<>(), cursor, sortKey, callback);
                return;
            }
        }
        // A null product list from ProductService means the query failed or returned no data, as
        // opposed to an empty page.
        ProductService.searchProducts(text, filters, cursor, sortKey, (products, endCursor, hasNextPage) -> {
            if (products == null) {
                new CheckoutTask(callback, 1).run();
                return;
            }
            // The Storefront search reports no total, so the page's size is passed both as the
            // page size and as the total found.
            callback.onResults(products, endCursor, products.size(), hasNextPage, filters, products.size());
            if (products.isEmpty()) {
                EventBus.getDefault().post(new SearchEvent(null));
            }
        });
    }

    private static void searchService(Context context, String service, String text, List<ShopifyModels.Filter> filters, String cursor,
                                      Item sortKey, FilterCallback callback) {
        // The cursor is a page number that ServiceReply handed back as the next cursor, so a null
        // cursor means page 1 and "3" means page 3.
        int page = cursor == null ? 1 : Integer.parseInt(cursor);
        int size = analytics.AppUtils.getPageSize();
        // Only a price sort reaches the services: any other sort key becomes relevance for "boost"
        // and "searchanise" and adds no sort for "searchspring".
        boolean byPrice = sortKey != null && sortKey.sortKey == ShopifyModels.SortKey.PRICE;
        // A null or false reverse flag gives ascending order.
        String order = sortKey != null && Boolean.TRUE.equals(sortKey.reverse) ? "desc" : "asc";
        String siteId = FeatureFlags.getConfigValue("searchspring", "siteId");
        // The stored address overrides the built-in host; "searchspring" keeps its preference
        // under the mixed-case key, the others use the service name plus "Url".
        String base = BelritoApplication.instance.preferences.getString(service.equals("searchspring") ? "searchSpringUrl" : service + "Url",
                service.equals("boost") ? "https://services.mybcapps.com" : service.equals("searchanise") ? "https://searchserverapi.com"
                        : "https://" + siteId + ".a.searchspring.io");
        Uri.Builder url = Uri.parse(base).buildUpon();
        switch (service) {
            case "boost":
                url.appendEncodedPath("bc-sf-filter/search").appendQueryParameter("shop", FeatureFlags.getConfigValue("boost", "shop"))
                        .appendQueryParameter("q", text).appendQueryParameter("page", String.valueOf(page))
                        .appendQueryParameter("limit", String.valueOf(size))
                        .appendQueryParameter("sort", byPrice ? (order.equals("asc") ? "price-ascending" : "price-descending") : "relevance");
                for (ShopifyModels.Filter filter : filters) {
                    url.appendQueryParameter("pf_" + filter.field + "[]", filter.value);
                }
                break;
            case "searchanise":
                // The index here starts at zero, so page 3 with a size of 20 asks for results
                // starting at index 40.
                url.appendEncodedPath("getresults").appendQueryParameter("api_key", FeatureFlags.getConfigValue("searchanise", "apiKey"))
                        .appendQueryParameter("q", text).appendQueryParameter("startIndex", String.valueOf((page - 1) * size))
                        .appendQueryParameter("maxResults", String.valueOf(size)).appendQueryParameter("items", "true")
                        .appendQueryParameter("output", "json").appendQueryParameter("sortBy", byPrice ? "price" : "relevance")
                        .appendQueryParameter("sortOrder", order);
                for (ShopifyModels.Filter filter : filters) {
                    url.appendQueryParameter("restrictBy[" + filter.field + "]", filter.value);
                }
                break;
            default:
                url.appendEncodedPath("api/search/search.json").appendQueryParameter("siteId", siteId).appendQueryParameter("q", text)
                        .appendQueryParameter("page", String.valueOf(page)).appendQueryParameter("resultsPerPage", String.valueOf(size))
                        .appendQueryParameter("resultsFormat", "native");
                if (byPrice) {
                    url.appendQueryParameter("sort.price", order);
                }
                for (ShopifyModels.Filter filter : filters) {
                    url.appendQueryParameter("filter." + filter.field, filter.value);
                }
        }
        String request = url.build().toString();
        ServiceReply reply = new ServiceReply(service, page, size, filters, callback);
        // A "searchspring" failure goes to a forwarder that also gets the request address; the
        // other services report plain failure to the reply.
        Response.ErrorListener errors = service.equals("searchspring") ? new SearchSpringMetadataForwarder(request, reply) : error -> reply.onResult(false);
        // A new Volley queue is created for each search, and the JSON body goes to
        // BoostSearchCallback together with the request address.
        Volley.newRequestQueue(context).add(new JsonObjectRequest(Request.Method.GET, request, null, new BoostSearchCallback(reply, request), errors));
    }

    /**
     * A search service's answer to a page request: the products it names are fetched from the Storefront
     * (stored in Realm), then the page goes to the callback in the service's order.
     */
    static final class ServiceReply implements ResultCallback {
        final String service;
        final int page;
        final int size;
        final List<ShopifyModels.Filter> filters;
        final FilterCallback callback;

        ServiceReply(String service, int page, int size, List<ShopifyModels.Filter> filters, FilterCallback callback) {
            this.service = service;
            this.page = page;
            this.size = size;
            this.filters = filters;
            this.callback = callback;
        }

        @Override
        public void onResult(boolean success, Object... results) {
            // The callback is posted to the main looper, so the UI gets a failed search there
            // whatever thread reported the failure.
            if (!success || results.length == 0) {
                new Handler(Looper.getMainLooper()).post(new CheckoutTask(callback, 1));
                return;
            }
            // Each service names its result list, id field and total differently; a missing total
            // reads as 0, which leaves "more" false.
            JSONObject json = (JSONObject) results[0];
            JSONArray found;
            String idKey;
            int total;
            String suggestion = null;
            if (service.equals("boost")) {
                found = json.optJSONArray("products");
                idKey = "id";
                total = json.optInt("total_product");
            } else if (service.equals("searchanise")) {
                found = json.optJSONArray("items");
                idKey = "product_id";
                total = json.optInt("totalItems");
                JSONArray suggestions = json.optJSONArray("suggestions");
                // Only the first of the suggestions is kept.
                suggestion = suggestions != null && suggestions.length() > 0 ? suggestions.optString(0) : null;
            } else {
                found = json.optJSONArray("results");
                idKey = "uid";
                total = json.optJSONObject("pagination") != null ? json.optJSONObject("pagination").optInt("totalResults") : 0;
                suggestion = json.optJSONObject("didYouMean") != null ? json.optJSONObject("didYouMean").optString("query", null) : null;
            }
            ArrayList<String> ids = new ArrayList<>();
            for (int i = 0; found != null && i < found.length(); i++) {
                // The service gives bare numeric ids, so each is turned into the Storefront's
                // global product id that Realm stores.
                ids.add("gid://shopify/Product/" + found.optJSONObject(i).optString(idKey));
            }
            // suggestion is assigned in several branches and so cannot be captured by the lambda;
            // this copy can.
            String hint = suggestion;
            // The success flag is not checked: once the batches finish, whatever products Realm
            // holds are read.
            CheckoutService.fetchInBatches(ids, ok -> {
                List<Product> products = new ArrayList<>();
                // Walking ids rather than Realm results keeps the service's ranking; ids with no
                // stored product are dropped, so the page can be shorter than the number found.
                for (String id : ids) {
                    Product product = RealmQueries.findProduct(Realm.getDefaultInstance(), id);
                    if (product != null) {
                        products.add(product);
                    }
                }
                // Page 2 with a size of 20 and a total of 45 gives 40 < 45, so more follow and the
                // next cursor is "3"; at page 3, 60 >= 45 ends the list.
                boolean more = page * size < total;
                callback.onResults(products, more ? String.valueOf(page + 1) : null, products.size(), more, filters, total);
                // An empty page posts the service's suggestion, or null, for the screen to offer.
                if (products.isEmpty()) {
                    EventBus.getDefault().post(new SearchEvent(hint));
                }
            });
        }
    }
}
