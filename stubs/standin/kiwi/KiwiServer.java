/*
 * Stand-in for Kiwi Sizing's size chart page (GET /size?shop=&collections=&tags=&product=&vendor=&type=&source=),
 * which can't be reached here: a plain HTTP server answering from kiwi.json.
 */
package standin.kiwi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.LocalServer;

/**
 * The page of the first chart for the product the query describes (its numeric id, or one of its
 * comma-joined tags, its vendor or its type), with its table and its links on the shop's domain; 404 when
 * no chart is for it.
 */
public final class KiwiServer extends LocalServer {
    private JsonArray charts;

    /** Starts on the given port of localhost (0 = any free port). */
    public KiwiServer start(int port) throws IOException {
        charts = JsonParser.parseString(Files.readString(Paths.get("stubs/standin/kiwi/kiwi.json"))).getAsJsonObject().getAsJsonArray("charts");
        listen(port, "/size", this::handle);
        return this;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = parameters(exchange.getRequestURI().getRawQuery());
        JsonObject chart = null;
        for (JsonElement candidate : charts) {
            if (chart == null && isFor(candidate.getAsJsonObject(), query)) {
                chart = candidate.getAsJsonObject();
            }
        }
        reply(exchange, chart == null ? 404 : 200, "text/html; charset=utf-8", chart == null ? "" : page(chart, query.get("shop")));
    }

    private static boolean isFor(JsonObject chart, Map<String, String> query) {
        List<String> tags = Arrays.asList(query.getOrDefault("tags", "").split(","));
        return contains(chart, "productIds", query.get("product")) || contains(chart, "vendors", query.get("vendor"))
                || contains(chart, "types", query.get("type")) || tags.stream().anyMatch(tag -> contains(chart, "tags", tag));
    }

    private static boolean contains(JsonObject chart, String list, String value) {
        for (JsonElement element : chart.getAsJsonArray(list)) {
            if (element.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static String page(JsonObject chart, String shop) {
        StringBuilder html = new StringBuilder("<html><body><h1>").append(chart.get("title").getAsString()).append("</h1><table>");
        for (JsonElement row : chart.getAsJsonArray("rows")) {
            html.append("<tr>");
            row.getAsJsonArray().forEach(cell -> html.append("<td>").append(cell.getAsString()).append("</td>"));
            html.append("</tr>");
        }
        html.append("</table>");
        for (JsonElement link : chart.getAsJsonArray("links")) {
            html.append("<p><a href=\"https://").append(shop).append(link.getAsJsonObject().get("path").getAsString()).append("\">")
                    .append(link.getAsJsonObject().get("text").getAsString()).append("</a></p>");
        }
        return html.append("</body></html>").toString();
    }
}
