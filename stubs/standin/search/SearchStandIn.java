/*
 * Stand-in base for the product search services the app can use instead of the Storefront's own search
 * (Boost, Searchanise, SearchSpring), which can't be reached here: a plain HTTP server on localhost that
 * searches the products of the catalogue the Storefront stand-in serves. Each service's request and reply shape is
 * in its subclass.
 */
package standin.search;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.LocalServer;
import standin.storefront.StorefrontServer;

public abstract class SearchStandIn extends LocalServer {
    public static final Path DEFAULT_CATALOG = Paths.get("stubs/standin/storefront/catalog.json");

    private final List<JsonObject> products = new ArrayList<>();
    private Path catalog = DEFAULT_CATALOG;

    /** Searches the catalogue the Storefront stand-in serves (without it, the default catalog). */
    public SearchStandIn storefront(StorefrontServer storefront) {
        catalog = storefront.catalog();
        return this;
    }

    /** Starts on the given port of localhost (0 = any free port), serving its catalog. */
    public SearchStandIn start(int port) throws IOException {
        for (JsonElement p : JsonParser.parseString(Files.readString(catalog)).getAsJsonObject().getAsJsonArray("products")) {
            products.add(p.getAsJsonObject());
        }
        listen(port, "/", this::handle);
        return this;
    }

    /** The reply to a GET of the path with the query's parameters; null for an unknown path (404). */
    protected abstract JsonObject answer(String path, Map<String, String> params);

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = parameters(exchange.getRequestURI().getRawQuery());
        int status = 200;
        JsonObject reply;
        try {
            reply = answer(exchange.getRequestURI().getPath(), params);
            if (reply == null) {
                status = 404;
                reply = error("no such endpoint");
            }
        } catch (IllegalArgumentException e) {
            status = 400;
            reply = error(e.getMessage());
        }
        reply(exchange, status, "application/json; charset=utf-8", reply.toString());
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return o;
    }

    /** A parameter the service needs; a request without it is refused (400). */
    protected static String required(Map<String, String> params, String name) {
        String value = params.get(name);
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException(name + " is required");
        }
        return value;
    }

    /**
     * The catalog's products whose title, handle, vendor, type or tags hold every word of the query, with the
     * filter values (Storefront filter name -> value; productVendor, productType or tag), cheapest first when
     * ascending is true, dearest first when false, in catalog order when null.
     */
    protected List<JsonObject> search(String query, Map<String, String> filters, Boolean ascending) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : products) {
            String text = (p.get("title") + " " + p.get("handle") + " " + p.get("vendor") + " " + p.get("productType") + " " + p.get("tags")).toLowerCase();
            boolean match = true;
            for (String word : query == null ? new String[0] : query.toLowerCase().trim().split("\\s+")) {
                match &= text.contains(word);
            }
            for (Map.Entry<String, String> f : filters.entrySet()) {
                String key = f.getKey().equals("productVendor") ? "vendor" : f.getKey().equals("tag") ? "tags" : f.getKey();
                match &= p.has(key) && (p.get(key).isJsonArray() ? p.get(key).toString().contains("\"" + f.getValue() + "\"")
                        : p.get(key).getAsString().equalsIgnoreCase(f.getValue()));
            }
            if (match) {
                found.add(p);
            }
        }
        if (ascending != null) {
            found.sort(Comparator.comparing(SearchStandIn::price));
            if (!ascending) {
                java.util.Collections.reverse(found);
            }
        }
        return found;
    }

    /** The lowest price of the product's variants. */
    protected static BigDecimal price(JsonObject product) {
        BigDecimal min = null;
        for (JsonElement v : product.getAsJsonArray("variants")) {
            BigDecimal price = new BigDecimal(v.getAsJsonObject().get("price").getAsString());
            min = min == null || price.compareTo(min) < 0 ? price : min;
        }
        return min;
    }

    /** The number in a product's global id ("gid://shopify/Product/3" gives "3"). */
    protected static String number(JsonObject product) {
        String id = product.get("id").getAsString();
        return id.substring(id.lastIndexOf('/') + 1);
    }

    /** For a query that finds nothing: the query with each word swapped for the nearest title word (at most two edits off); null when none is that near. */
    protected String suggest(String query) {
        StringBuilder suggestion = new StringBuilder();
        for (String word : query.toLowerCase().trim().split("\\s+")) {
            String best = null;
            int bestDistance = 3;
            for (JsonObject p : products) {
                for (String candidate : p.get("title").getAsString().toLowerCase().split("\\s+")) {
                    int d = distance(word, candidate);
                    if (d < bestDistance) {
                        best = candidate;
                        bestDistance = d;
                    }
                }
            }
            if (best == null) {
                return null;
            }
            suggestion.append(suggestion.length() == 0 ? "" : " ").append(best);
        }
        return suggestion.toString();
    }

    private static int distance(String a, String b) {
        int[] row = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) {
            row[j] = j;
        }
        for (int i = 1; i <= a.length(); i++) {
            int diagonal = row[0];
            row[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                int above = row[j];
                row[j] = Math.min(Math.min(row[j] + 1, row[j - 1] + 1), diagonal + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1));
                diagonal = above;
            }
        }
        return row[b.length()];
    }

    /** The parameters named prefix + field (+ "[]"), as field -> value. */
    protected static Map<String, String> filters(Map<String, String> params, String prefix, String suffix) {
        Map<String, String> filters = new LinkedHashMap<>();
        params.forEach((k, v) -> {
            if (k.startsWith(prefix) && k.endsWith(suffix)) {
                filters.put(k.substring(prefix.length(), k.length() - suffix.length()), v);
            }
        });
        return filters;
    }
}
