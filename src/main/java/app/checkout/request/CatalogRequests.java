package app.checkout.request;

import android.net.Uri;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.belrito.BelritoApplication;

import java.util.Collections;
import java.util.Map;

import io.swagger.client.ApiClient;
import model.Item;

/** The backend's catalogue: a collection's products a page at a time, in a sort order. */
public final class CatalogRequests {
    private CatalogRequests() {
    }

    /** The address of page (from 1) of pageSize of the collection's products, sorted as sortKey says (none: the collection's order). */
    public static String getProductsUrl(String categoryId, Item sortKey, int page, int pageSize) {
        Uri.Builder url = Uri.parse(BelritoApplication.instance.apiClient.getBasePath() + "/api/catalog/products").buildUpon()
                .appendQueryParameter("categoryId", categoryId)
                .appendQueryParameter("page", String.valueOf(page))
                .appendQueryParameter("pageSize", String.valueOf(pageSize));
        if (sortKey != null && sortKey.sortKey != null) {
            url.appendQueryParameter("sortKey", String.valueOf(sortKey.sortKey))
                    .appendQueryParameter("reverse", String.valueOf(Boolean.TRUE.equals(sortKey.reverse)));
        }
        return url.build().toString();
    }

    /** Asks for the page; the callback gets true and the page (a JSONObject), or false. */
    public static void getProducts(String url, ResultCallback callback) {
        Volley.newRequestQueue(BelritoApplication.instance).add(new JsonObjectRequest(url, null,
                page -> callback.onResult(true, page), error -> callback.onResult(false)) {
            @Override
            public Map<String, String> getHeaders() {
                return Collections.singletonMap(ApiClient.API_KEY_HEADER, BelritoApplication.instance.apiKey);
            }
        });
    }
}
