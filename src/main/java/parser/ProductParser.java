package parser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import io.realm.RealmList;
import model.Product;

/**
 * Reads a page of the backend's catalogue: {@code {products:[{id,title,vendor,price,currency,imageUrl,availableForSale}],
 * hasNextPage, nextCursor}}.
 */
public final class ProductParser {
    private ProductParser() {
    }

    /** The page's products; null when the page has none listed. */
    public static ArrayList<Product> parseProducts(JSONObject page) {
        JSONArray items = page.optJSONArray("products");
        if (items == null) {
            return null;
        }
        ArrayList<Product> products = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            Product product = new Product();
            product.shopifyId = item.optString("id");
            product.title = item.optString("title");
            product.vendor = item.optString("vendor", null);
            product.price = item.optDouble("price");
            product.currency = item.optString("currency", null);
            product.imageUrl = item.optString("imageUrl", null);
            product.available = item.optBoolean("availableForSale");
            product.tags = new RealmList<>();
            product.variantTypes = new RealmList<>();
            product.variants = new RealmList<>();
            products.add(product);
        }
        return products;
    }

    /** Whether the catalogue says a page follows (the newer paging). */
    public static boolean hasMorePages(JSONObject page) {
        return page.optBoolean("hasNextPage");
    }

    /** Whether a page follows by the cursor paging: the page names a next cursor other than the one given. */
    public static ParseResult parseWithCursor(JSONObject page, String cursor) {
        ParseResult result = new ParseResult();
        String next = page.isNull("nextCursor") ? null : page.optString("nextCursor");
        result.hasMorePages = next != null && !next.equals(cursor);
        return result;
    }
}
