/*
 * Stand-in for SearchSpring's product search service (GET /api/search/search.json), which can't be reached
 * here: searches the Storefront stand-in's catalog (see SearchStandIn).
 */
package standin.search;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * siteId (required), q, page (from 1), resultsPerPage, sort.price (asc, desc) and filter.[field]=value filters;
 * answers {pagination: {totalResults, currentPage, totalPages}, results: [{uid, name}], didYouMean: {query}}
 * (a near spelling when nothing is found).
 */
public final class SearchSpringServer extends SearchStandIn {
    @Override
    protected JsonObject answer(String path, Map<String, String> params) {
        if (!path.equals("/api/search/search.json")) {
            return null;
        }
        required(params, "siteId");
        String sort = params.get("sort.price");
        List<JsonObject> found = search(params.get("q"), filters(params, "filter.", ""), sort == null ? null : (Boolean) sort.equals("asc"));
        int perPage = Integer.parseInt(params.getOrDefault("resultsPerPage", "20"));
        int page = Integer.parseInt(params.getOrDefault("page", "1"));
        JsonArray results = new JsonArray();
        for (JsonObject p : found.subList(Math.min((page - 1) * perPage, found.size()), Math.min(page * perPage, found.size()))) {
            JsonObject result = new JsonObject();
            result.addProperty("uid", number(p));
            result.add("name", p.get("title"));
            results.add(result);
        }
        JsonObject pagination = new JsonObject();
        pagination.addProperty("totalResults", found.size());
        pagination.addProperty("currentPage", page);
        pagination.addProperty("totalPages", (found.size() + perPage - 1) / perPage);
        JsonObject reply = new JsonObject();
        reply.add("pagination", pagination);
        reply.add("results", results);
        String suggestion = found.isEmpty() && params.get("q") != null ? suggest(params.get("q")) : null;
        if (suggestion != null) {
            JsonObject didYouMean = new JsonObject();
            didYouMean.addProperty("query", suggestion);
            reply.add("didYouMean", didYouMean);
        }
        return reply;
    }
}
