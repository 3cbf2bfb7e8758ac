/*
 * Stand-in for Boost Commerce's product search service (GET /bc-sf-filter/search), which can't be reached
 * here: searches the Storefront stand-in's catalog (see SearchStandIn).
 */
package standin.search;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * shop (required), q, page (from 1), limit, sort (relevance, price-ascending, price-descending) and
 * pf_[field][]=value filters; answers {total_product, products: [{id, title, handle}]}.
 */
public final class BoostServer extends SearchStandIn {
    @Override
    protected JsonObject answer(String path, Map<String, String> params) {
        if (!path.equals("/bc-sf-filter/search")) {
            return null;
        }
        required(params, "shop");
        String sort = params.getOrDefault("sort", "relevance");
        List<JsonObject> found = search(params.get("q"), filters(params, "pf_", "[]"),
                sort.equals("price-ascending") ? Boolean.TRUE : sort.equals("price-descending") ? Boolean.FALSE : null);
        int limit = Integer.parseInt(params.getOrDefault("limit", "20"));
        int from = (Integer.parseInt(params.getOrDefault("page", "1")) - 1) * limit;
        JsonArray page = new JsonArray();
        for (JsonObject p : found.subList(Math.min(from, found.size()), Math.min(from + limit, found.size()))) {
            JsonObject product = new JsonObject();
            product.addProperty("id", Long.parseLong(number(p)));
            product.add("title", p.get("title"));
            product.add("handle", p.get("handle"));
            page.add(product);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("total_product", found.size());
        reply.add("products", page);
        return reply;
    }
}
