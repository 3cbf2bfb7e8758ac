/*
 * Stand-in for Zakeke's product designer, which can't be reached here: a plain HTTP server answering from
 * zakeke.json. GET /designer?shop=&product=&variant= gives the designer page of a product; POST /designs (the
 * page's form: product, variant, quantity, text) keeps a design and sends the page on to /cart?design=<id>, the
 * address the app takes back; GET /api/designs/<id> gives the design's basket items.
 */
package standin.zakeke;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standin.LocalServer;

/** A design is of a product zakeke.json has, in one of its variants, 1 or more of it; anything else is refused (400). */
public final class ZakekeServer extends LocalServer {
    /** The designs kept, by id. */
    public final Map<String, JsonObject> designs = new ConcurrentHashMap<>();
    private JsonObject products;

    /** Starts on the given port of localhost (0 = any free port). */
    public ZakekeServer start(int port) throws IOException {
        products = JsonParser.parseString(Files.readString(Paths.get("stubs/standin/zakeke/zakeke.json"))).getAsJsonObject().getAsJsonObject("products");
        listen(port, "/", this::handle);
        return this;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        String type = "text/html; charset=utf-8";
        String reply;
        if (exchange.getRequestMethod().equals("GET") && path.equals("/designer")) {
            Map<String, String> query = parameters(exchange.getRequestURI().getRawQuery());
            JsonObject product = products.getAsJsonObject(query.get("product"));
            status = product == null ? 404 : 200;
            reply = product == null ? "no designer for this product" : designer(query.get("product"), product, query.get("variant"));
        } else if (exchange.getRequestMethod().equals("POST") && path.equals("/designs")) {
            Map<String, String> form = parameters(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String id = keep(form);
            status = id == null ? 400 : 303;
            reply = id == null ? "not a design of this product" : "";
            if (id != null) {
                exchange.getResponseHeaders().set("Location", "/cart?design=" + id);
            }
        } else if (exchange.getRequestMethod().equals("GET") && path.startsWith("/api/designs/") && designs.containsKey(path.substring(13))) {
            JsonObject design = designs.get(path.substring(13));
            JsonObject item = new JsonObject();
            item.addProperty("variantId", "gid://shopify/ProductVariant/" + design.get("variant").getAsString());
            item.addProperty("quantity", design.get("quantity").getAsInt());
            item.add("text", design.get("text"));
            JsonArray items = new JsonArray();
            items.add(item);
            JsonObject answer = new JsonObject();
            answer.add("items", items);
            reply = answer.toString();
            type = "application/json; charset=utf-8";
        } else {
            status = 404;
            reply = "not found";
        }
        reply(exchange, status, type, reply);
    }

    /** The design's id, or null when its product, variant or quantity is not one zakeke.json allows. */
    private synchronized String keep(Map<String, String> form) {
        JsonObject product = products.getAsJsonObject(form.getOrDefault("product", ""));
        int quantity;
        try {
            quantity = Integer.parseInt(form.getOrDefault("quantity", "1"));
        } catch (NumberFormatException e) {
            return null;
        }
        if (product == null || quantity < 1 || !product.getAsJsonArray("variants").contains(new JsonPrimitive(form.getOrDefault("variant", "")))) {
            return null;
        }
        JsonObject design = new JsonObject();
        form.forEach(design::addProperty);
        design.addProperty("quantity", quantity);
        String id = "D" + (designs.size() + 1);
        designs.put(id, design);
        return id;
    }

    private static String designer(String productId, JsonObject product, String variant) {
        StringBuilder page = new StringBuilder("<html><body><h1>Design your ").append(product.get("title").getAsString())
                .append("</h1><form method=\"post\" action=\"/designs\"><input type=\"hidden\" name=\"product\" value=\"")
                .append(productId).append("\"><select name=\"variant\">");
        for (JsonElement id : product.getAsJsonArray("variants")) {
            page.append("<option").append(id.getAsString().equals(variant) ? " selected" : "").append(">").append(id.getAsString()).append("</option>");
        }
        page.append("</select>");
        for (JsonElement area : product.getAsJsonArray("areas")) {
            page.append("<label>").append(area.getAsString()).append(" text <input name=\"text\"></label>");
        }
        return page.append("<input name=\"quantity\" value=\"1\"><button>Add to cart</button></form></body></html>").toString();
    }

}
