/*
 * Stand-in for Searchanise's product search service (GET /getresults), which can't be reached here: searches
 * the Storefront stand-in's catalog (see SearchStandIn).
 */
package standin.search;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * api_key (required), q, startIndex, maxResults, sortBy (relevance or price) with sortOrder (asc, desc) and
 * restrictBy[field]=value filters; answers {totalItems, startIndex, itemsPerPage, items: [{product_id, title}],
 * suggestions} (a near spelling when nothing is found).
 */
public final class SearchaniseServer extends SearchStandIn {
    @Override
    protected JsonObject answer(String path, Map<String, String> params) {
        if (!path.equals("/getresults")) {
            return null;
        }
        required(params, "api_key");
        List<JsonObject> found = search(params.get("q"), filters(params, "restrictBy[", "]"),
                "price".equals(params.get("sortBy")) ? (Boolean) !"desc".equals(params.get("sortOrder")) : null);
        int start = Integer.parseInt(params.getOrDefault("startIndex", "0"));
        int max = Integer.parseInt(params.getOrDefault("maxResults", "20"));
        JsonArray items = new JsonArray();
        for (JsonObject p : found.subList(Math.min(start, found.size()), Math.min(start + max, found.size()))) {
            JsonObject item = new JsonObject();
            item.addProperty("product_id", number(p));
            item.add("title", p.get("title"));
            items.add(item);
        }
        JsonArray suggestions = new JsonArray();
        String suggestion = found.isEmpty() && params.get("q") != null ? suggest(params.get("q")) : null;
        if (suggestion != null) {
            suggestions.add(suggestion);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("totalItems", found.size());
        reply.addProperty("startIndex", start);
        reply.addProperty("itemsPerPage", max);
        reply.add("items", items);
        reply.add("suggestions", suggestions);
        return reply;
    }
}
