/*
 * Stand-in for LoyaltyLion's loyalty page service, which can't be reached here: a plain HTTP server
 * answering GET /loyalty-page from loyaltylion.json.
 */
package standin.loyaltylion;

import com.google.gson.JsonElement;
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
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * GET /loyalty-page?token=&customer_email= answers the site's loyalty page body: the programme's
 * name, then the member's points, an invitation to join for an email that is no member, or one to
 * sign in without an email. An unknown token gets 401.
 */
public final class LoyaltyLionServer {
    public static final Path DEFAULT_DATA = Paths.get("stubs/standin/loyaltylion/loyaltylion.json");

    private JsonObject data;
    private HttpServer server;

    /** Starts on the given port of localhost (0 = any free port). */
    public LoyaltyLionServer start(int port) throws IOException {
        data = JsonParser.parseString(Files.readString(DEFAULT_DATA)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/loyalty-page", this::page);
        server.start();
        return this;
    }

    /** The page address the app is given (its setting "loyaltyLionUrl"). */
    public String pageUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/loyalty-page";
    }

    public void stop() {
        server.stop(0);
    }

    private void page(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        JsonObject site = null;
        for (JsonElement candidate : data.getAsJsonArray("sites")) {
            if (candidate.getAsJsonObject().get("token").getAsString().equals(query.get("token"))) {
                site = candidate.getAsJsonObject();
            }
        }
        int status = site == null ? 401 : 200;
        String body = site == null ? "unknown site token" : page(site, query.get("customer_email"));
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String page(JsonObject site, String email) {
        StringBuilder page = new StringBuilder("<div data-lion-loyalty-page><h1>")
                .append(site.get("program").getAsString()).append("</h1><p>");
        JsonObject member = null;
        for (JsonElement candidate : site.getAsJsonArray("members")) {
            if (candidate.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(email)) {
                member = candidate.getAsJsonObject();
            }
        }
        if (member != null) {
            page.append(member.get("points").getAsInt()).append(" points");
        } else {
            page.append(email == null ? "Sign in to collect points" : "Join and earn")
                    .append(": ").append(site.get("pointsPerUnit").getAsInt()).append(" points per unit spent");
        }
        return page.append("</p></div>").toString();
    }
}
