/*
 * Stand-in for Shopify's Storefront API (GraphQL over HTTPS), which can't be reached here: an
 * HTTPS server answering POST /api/<version>/graphql, and the checkout REST call GET
 * /api/checkouts/<token>/delivery_options.json, and the checkouts' web pages (a checkout's webUrl, the
 * payment it posts, its thank-you page), from the catalog in catalog.json and the state it keeps in
 * memory; as the store's CDN it serves GET /media/<file> from the media folder beside it. Its
 * certificate is stubs/standin/storefront.p12 (password changeit).
 */
package standin.storefront;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static standin.storefront.Evaluator.obj;

/**
 * One instance serves one catalog with its own state; requests are handled one at a time.
 * Requests need the header X-Shopify-Storefront-Access-Token with a token the catalog lists.
 */
public final class StorefrontServer {
    public static final Path DEFAULT_CATALOG = Paths.get("stubs/standin/storefront/catalog.json");
    public static final Path SCHEMA = Paths.get("stubs/standin/storefront/schema.txt");
    public static final Path KEYSTORE = Paths.get("stubs/standin/storefront.p12");
    public static final Path MEDIA = Paths.get("stubs/standin/storefront/media");
    private static final char[] KEYSTORE_PASSWORD = "changeit".toCharArray();

    /** The checkout REST call the app makes with Volley: GET /api/checkouts/<token>/delivery_options.json. */
    private static final Pattern DELIVERY_OPTIONS = Pattern.compile("/api(?:/[^/]+)?/checkouts/([^/]+)/delivery_options\\.json");

    /** A checkout's web pages: /<shop>/checkouts/<token>, its /pay and its /thank_you. */
    private static final Pattern WEB_CHECKOUT = Pattern.compile("/\\d+/checkouts/([^/]+)(/pay|/thank_you)?");

    private final Path catalog;
    private HttpsServer server;
    private Evaluator evaluator;

    public StorefrontServer() {
        this(DEFAULT_CATALOG);
    }

    public StorefrontServer(Path catalog) {
        this.catalog = catalog;
    }

    /** Starts on the given port of localhost (0 = any free port) with a fresh state. */
    public StorefrontServer start(int port) throws IOException {
        evaluator = new Evaluator(JsonParser.parseString(Files.readString(catalog)).getAsJsonObject(), Files.readString(SCHEMA));
        try (InputStream in = Files.newInputStream(KEYSTORE)) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, KEYSTORE_PASSWORD);
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, KEYSTORE_PASSWORD);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(keys.getKeyManagers(), null, null);
            server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        server.createContext("/", this::handle);
        server.start();
        evaluator.store.baseUrl = "https://localhost:" + port();
        // A media source the catalog gives by path is served here.
        for (JsonElement product : evaluator.data.getAsJsonArray("products")) {
            for (JsonElement media : product.getAsJsonObject().getAsJsonArray("media")) {
                if (media.getAsJsonObject().has("sources")) {
                    for (JsonElement source : media.getAsJsonObject().getAsJsonArray("sources")) {
                        String url = source.getAsJsonObject().get("url").getAsString();
                        if (url.startsWith("/")) {
                            source.getAsJsonObject().addProperty("url", evaluator.store.baseUrl + url);
                        }
                    }
                }
            }
        }
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The catalog file it serves. */
    public Path catalog() {
        return catalog;
    }

    /** Removes the customer with the email if the access token is theirs (the app's backend deletes an account): 204; 404 for an unknown email, 403 for another token. */
    public int deleteCustomer(String email, String token) {
        return evaluator.store.deleteCustomer(email, token);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String token = exchange.getRequestHeaders().getFirst("X-Shopify-Storefront-Access-Token");
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            boolean authorized = token != null && evaluator.data.getAsJsonArray("storefrontAccessTokens").contains(new JsonPrimitive(token));
            Matcher delivery = DELIVERY_OPTIONS.matcher(exchange.getRequestURI().getPath());
            Matcher web = WEB_CHECKOUT.matcher(exchange.getRequestURI().getPath());
            Path file = MEDIA.resolve(exchange.getRequestURI().getPath().replaceFirst("^/media/", "")).normalize();
            if (exchange.getRequestURI().getPath().startsWith("/media/") && file.startsWith(MEDIA) && Files.isRegularFile(file)) {
                byte[] bytes = Files.readAllBytes(file);
                exchange.getResponseHeaders().set("Content-Type", file.toString().endsWith(".mp4") ? "video/mp4" : "application/octet-stream");
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
            } else if (web.matches()) {
                webCheckout(exchange, evaluator.store.checkoutByToken(web.group(1)), web.group(2));
            } else if (delivery.matches() && exchange.getRequestMethod().equals("GET")) {
                JsonObject options = authorized ? evaluator.store.deliveryOptions(delivery.group(1)) : null;
                send(exchange, !authorized ? 401 : options == null ? 404 : 200,
                        options != null ? options : obj("errors", authorized ? "Not Found" : "Unauthorized"));
            } else if (!exchange.getRequestURI().getPath().matches("/api(/[^/]+)?/graphql(\\.json)?")) {
                send(exchange, 404, obj("errors", List.of(obj("message", "Not Found"))));
            } else if (!exchange.getRequestMethod().equals("POST")) {
                send(exchange, 405, obj("errors", List.of(obj("message", "Method Not Allowed"))));
            } else if (!authorized) {
                send(exchange, 401, obj("errors", List.of(obj("message", "", "extensions", obj("code", "UNAUTHORIZED")))));
            } else {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JsonObject request = type != null && type.contains("json") ? JsonParser.parseString(body).getAsJsonObject()
                        : obj("query", body);
                JsonObject variables = request.has("variables") && request.get("variables").isJsonObject()
                        ? request.getAsJsonObject("variables") : new JsonObject();
                GraphQL.Operation op;
                try {
                    op = GraphQL.parse(request.get("query").getAsString());
                } catch (GraphQL.SyntaxError e) {
                    send(exchange, 200, obj("errors", List.of(obj("message", e.getMessage(),
                            "locations", List.of(obj("line", e.line, "column", e.column))))));
                    return;
                }
                op.variableDefaults.forEach((k, v) -> variables.add(k, variables.has(k) ? variables.get(k) : GraphQL.toJson(v, variables)));
                send(exchange, 200, evaluator.execute(op, variables));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, obj("errors", List.of(obj("message", "Internal error: " + e))));
        }
    }

    /**
     * A checkout's web page as a shopper's browser gets it: the page (its e-mail, the pickup delivery
     * option, the amount due and a pay form), the payment posted to /pay (which places the order and
     * leads to the thank-you page, or shows why not; with the pickup option checked, delivery=pickup, it
     * needs no shipping address), and the thank-you page of a placed order.
     */
    private void webCheckout(HttpExchange exchange, JsonObject co, String page) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/(pay|thank_you)$", "");
        String key = exchange.getRequestURI().getQuery();
        String html;
        int status = 200;
        if (co == null) {
            status = 404;
            html = "<h1>Not Found</h1>";
        } else if ("/pay".equals(page) && exchange.getRequestMethod().equals("POST")) {
            com.google.gson.JsonArray errors = new com.google.gson.JsonArray();
            boolean pickup = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).contains("delivery=pickup");
            JsonObject order = evaluator.store.payOnWeb(co, pickup, errors);
            if (order != null) {
                exchange.getResponseHeaders().set("Location", evaluator.store.baseUrl + path + "/thank_you?" + key);
                exchange.sendResponseHeaders(302, -1);
                return;
            }
            status = 422;
            html = "<p class=\"error\">" + errors.get(0).getAsJsonObject().get("message").getAsString() + "</p>";
        } else if ("/thank_you".equals(page)) {
            boolean placed = !co.get("completedAt").isJsonNull();
            status = placed ? 200 : 404;
            html = placed ? "<h1>Thank you!</h1><p>Order " + Evaluator.str(evaluator.nodes.get(co.get("order").getAsString()), "name")
                    + " is confirmed.</p>" : "<h1>Not Found</h1>";
        } else {
            html = "<h1>Checkout</h1><input id=\"checkout_email\" value=\"" + (co.get("email").isJsonNull() ? "" : co.get("email").getAsString())
                    + "\"><p>Amount due: " + co.getAsJsonObject("paymentDue").get("amount").getAsString()
                    + "</p><form method=\"post\" action=\"" + path + "/pay?" + key + "\"><input type=\"radio\""
                    + " id=\"checkout_id_delivery-pickup\" name=\"delivery\" value=\"pickup\"><button>Pay now</button></form>";
        }
        byte[] bytes = ("<html><body>" + html + "</body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    private static void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    /** Manual start: {@code [port [catalog.json]]}; runs until the process ends. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StorefrontServer s = new StorefrontServer(args.length > 1 ? Paths.get(args[1]) : DEFAULT_CATALOG).start(port);
        System.out.println("Storefront stand-in: https://localhost:" + s.port() + "/api/2023-07/graphql");
    }
}
