/*
 * Stand-in for LoyaltyLion's loyalty page service, which can't be reached here: a plain HTTP server
 * answering GET /loyalty-page from loyaltylion.json.
 */
package standin.loyaltylion;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

import standin.LocalServer;

/**
 * GET /loyalty-page?token=&customer_email= answers the site's loyalty page body: the programme's
 * name, then the member's points, an invitation to join for an email that is no member, or one to
 * sign in without an email. An unknown token gets 401.
 */
public final class LoyaltyLionServer extends LocalServer {
    public static final Path DEFAULT_DATA = Paths.get("stubs/standin/loyaltylion/loyaltylion.json");

    private JsonObject data;

    /** Starts on the given port of localhost (0 = any free port). */
    public LoyaltyLionServer start(int port) throws IOException {
        data = JsonParser.parseString(Files.readString(DEFAULT_DATA)).getAsJsonObject();
        listen(port, "/loyalty-page", this::page);
        return this;
    }

    /** The page address the app is given (its setting "loyaltyLionUrl"). */
    public String pageUrl() {
        return baseUrl() + "/loyalty-page";
    }

    private void page(HttpExchange exchange) throws IOException {
        Map<String, String> query = parameters(exchange.getRequestURI().getRawQuery());
        JsonObject site = null;
        for (JsonElement candidate : data.getAsJsonArray("sites")) {
            if (candidate.getAsJsonObject().get("token").getAsString().equals(query.get("token"))) {
                site = candidate.getAsJsonObject();
            }
        }
        int status = site == null ? 401 : 200;
        String body = site == null ? "unknown site token" : page(site, query.get("customer_email"));
        reply(exchange, status, "text/html; charset=utf-8", body);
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
