/*
 * Stand-in for Klaviyo's track API (GET /api/track?data=<Base64 JSON>), which can't be reached here: a plain
 * HTTP server that decodes each event it receives and keeps it. The public key is not checked (the app's is empty).
 */
package standin.klaviyo;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Answers "1" to an event that names its event and identifies its customer ($email or $id), else "0" (as
 * Klaviyo's v1 track API does); every event that decodes is kept in {@link #events}, in order.
 */
public final class KlaviyoServer {
    public final List<JsonObject> events = new CopyOnWriteArrayList<>();
    private HttpServer server;

    /** Starts on the given port of localhost (0 = any free port). */
    public KlaviyoServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/track", this::handle);
        server.start();
        return this;
    }

    /** The address the app's setting "klaviyoBaseUrl" is given, e.g. "http://localhost:41234". */
    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer = "0";
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null && query.startsWith("data=")) {
            try {
                String data = URLDecoder.decode(query.substring(5).replace("+", "%2B"), StandardCharsets.UTF_8);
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
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        exchange.close();
    }
}
