/*
 * Stand-in for Klaviyo's track API (GET /api/track?data=<Base64 JSON>), which can't be reached here: a plain
 * HTTP server that decodes each event it receives and keeps it. The public key is not checked (the app's is empty).
 */
package standin.klaviyo;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.LocalServer;

/**
 * Answers "1" to an event that names its event and identifies its customer ($email or $id), else "0" (as
 * Klaviyo's v1 track API does); every event that decodes is kept in {@link #events}, in order.
 */
public final class KlaviyoServer extends LocalServer {
    public final List<JsonObject> events = new CopyOnWriteArrayList<>();

    /** Starts on the given port of localhost (0 = any free port). */
    public KlaviyoServer start(int port) throws IOException {
        listen(port, "/api/track", this::handle);
        return this;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer = "0";
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null && query.startsWith("data=")) {
            try {
                String data = URLDecoder.decode(query.substring(5), StandardCharsets.UTF_8);
                JsonObject event = JsonParser.parseString(new String(Base64.getDecoder().decode(data),
                        StandardCharsets.UTF_8)).getAsJsonObject();
                events.add(event);
                JsonObject customer = event.has("customer_properties") && event.get("customer_properties").isJsonObject()
                        ? event.getAsJsonObject("customer_properties") : new JsonObject();
                if (event.has("event") && (customer.has("$email") || customer.has("$id"))) {
                    answer = "1";
                }
            } catch (RuntimeException ignored) {
                // not Base64 JSON: refused
            }
        }
        reply(exchange, 200, "text/html; charset=utf-8", answer);
    }
}
