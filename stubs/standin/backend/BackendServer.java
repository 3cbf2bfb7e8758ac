/*
 * Stand-in for the app's own backend (the server behind io.swagger.client), which can't be reached
 * here: a plain HTTP server answering the calls of IntegrationEndpointsApi from backend.json.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.storefront.StorefrontServer;

/**
 * Answers GET /api/catalog/products (a page of a collection's products from the store's catalogue,
 * the catalogue the Storefront stand-in serves, which the backend mirrors), GET /api/config/initial, /api/config/theme, /api/config/menu, /api/showcases,
 * /api/categories (texts in the language of the query parameter "language"), GET
 * /api/reviews/{productId}, POST /api/reviews/{productId} (keeps a review), GET
 * /api/config/convert/shopify-pdp-richtext?handle= (the product's rich text metafield as HTML), GET /api/chats?deviceId=,
 * POST /api/chats/messages (a message to a chat of the device, or to a new one), POST /api/customers/info and POST
 * /api/customers/delete (removes the customer whose email and access token the body gives from the Storefront
 * stand-in it is joined to), for the app named by the X-Api-Key header;
 * an unknown key gets 401. GET /media/{name} serves the media folder's files to anyone.
 */
public final class BackendServer {
    public static final Path DEFAULT_DATA = Paths.get("stubs/standin/backend/backend.json");
    /** The store's catalogue the backend mirrors. */
    public static final Path CATALOG = Paths.get("stubs/standin/storefront/catalog.json");
    /** The files served at /media/, whatever the data file. */
    public static final Path MEDIA = Paths.get("stubs/standin/backend/media");
    /** The api key of the drawer-home app in backend.json; "standin-api-key-tabs" is the tab-home app. */
    public static final String API_KEY = "standin-api-key";
    public static final String TABS_API_KEY = "standin-api-key-tabs";

    private final Path dataFile;
    private JsonObject data;
    private HttpServer server;
    private String storefrontDomain = "localhost:8443";
    private Path catalog = CATALOG;
    /** The Storefront stand-in whose customers it deletes; null when not joined to one. */
    private StorefrontServer storefront;
    /** The customer records posted to /api/customers/info, in order. */
    public final List<JsonObject> customerInfos = new ArrayList<>();

    public BackendServer() {
        this(DEFAULT_DATA);
    }

    public BackendServer(Path dataFile) {
        this.dataFile = dataFile;
    }

    /** The Storefront stand-in's host:port, given as the shop's domain where the data has none. */
    public BackendServer storefrontDomain(String domain) {
        this.storefrontDomain = domain;
        return this;
    }

    /** The Storefront stand-in: its host:port as the shop's domain (as storefrontDomain), and its catalogue, which the backend mirrors. */
    public BackendServer storefront(StorefrontServer storefront) {
        catalog = storefront.catalog();
        this.storefront = storefront;
        return storefrontDomain("localhost:" + storefront.port());
    }

    /** Starts on the given port of localhost (0 = any free port). */
    public BackendServer start(int port) throws IOException {
        data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base path the app's client is given, e.g. "http://localhost:41234". */
    public String basePath() {
        return "http://localhost:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().startsWith("/media/")) {
            serveMedia(exchange);
            return;
        }
        int status = 200;
        JsonElement reply;
        try {
            String apiKey = exchange.getRequestHeaders().getFirst("X-Api-Key");
            JsonObject apps = data.getAsJsonObject("apps");
            if (apiKey == null || !apps.has(apiKey)) {
                status = 401;
                reply = message("unknown api key");
            } else {
                String route = exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawPath();
                String language = language(query(exchange).get("language"));
                switch (route) {
                    case "GET /api/config/initial":
                        reply = localize(initialConfig(apps.getAsJsonObject(apiKey)), language);
                        break;
                    case "GET /api/config/theme":
                        String theme = apps.getAsJsonObject(apiKey).get("theme").getAsString();
                        reply = data.getAsJsonObject("themes").get(theme);
                        break;
                    case "GET /api/config/menu":
                        reply = localize(data.get("menu"), language);
                        break;
                    case "GET /api/showcases":
                        // a media path of the data ("/media/...") is answered as this server's address (its IP: the
                        // app takes a web address with a dotted host only)
                        reply = JsonParser.parseString(localize(data.get("showcases"), language).toString().replace("\"/media/",
                                "\"http://" + server.getAddress().getAddress().getHostAddress() + ":" + port() + "/media/"));
                        break;
                    case "GET /api/categories":
                        reply = localize(data.get("categories"), language);
                        break;
                    case "GET /api/catalog/products":
                        reply = catalogPage(query(exchange));
                        break;
                    case "GET /api/chats":
                        reply = chats(query(exchange).get("deviceId"));
                        break;
                    case "POST /api/chats/messages":
                        reply = postMessage(JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(),
                                StandardCharsets.UTF_8)).getAsJsonObject());
                        status = reply == null ? 404 : 200;
                        reply = reply == null ? message("no such chat") : reply;
                        break;
                    case "POST /api/customers/info":
                        JsonObject body = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(),
                                StandardCharsets.UTF_8)).getAsJsonObject();
                        if (!body.has("deviceId") || body.get("deviceId").isJsonNull()) {
                            status = 400;
                            reply = message("deviceId is required");
                        } else {
                            customerInfos.add(body);
                            status = 204;
                            reply = null;
                        }
                        break;
                    case "POST /api/customers/delete":
                        JsonObject request = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(),
                                StandardCharsets.UTF_8)).getAsJsonObject();
                        status = deleteCustomer(request);
                        reply = status == 204 ? null : message(status == 404 ? "no such customer" : "invalid access token");
                        break;
                    default:
                        if (route.startsWith("GET /api/reviews/")) {
                            reply = reviews(URLDecoder.decode(route.substring("GET /api/reviews/".length()), StandardCharsets.UTF_8));
                        } else if (route.startsWith("POST /api/reviews/")) {
                            reply = addReview(URLDecoder.decode(route.substring("POST /api/reviews/".length()), StandardCharsets.UTF_8),
                                    JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject());
                            status = reply.getAsJsonObject().has("message") ? 400 : 201;
                        } else if (route.equals("GET /api/config/convert/shopify-pdp-richtext")) {
                            String richText = richText(query(exchange).get("handle"));
                            status = richText == null ? 404 : 200;
                            reply = richText == null ? message("no rich text") : new JsonObject();
                            if (richText != null) {
                                reply.getAsJsonObject().addProperty("html", html(JsonParser.parseString(richText).getAsJsonObject()));
                            }
                        } else {
                            status = 404;
                            reply = message("no such endpoint: " + route);
                        }
                }
            }
        } catch (RuntimeException e) {
            status = 400;
            reply = message(String.valueOf(e.getMessage()));
        }
        byte[] bytes = reply == null ? new byte[0] : reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    /** GET /media/{name}: a file of the stand-in's media folder, as a CDN would serve it (no api key). */
    private void serveMedia(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/media/".length());
        Path file = MEDIA.resolve(name);
        if (name.contains("/") || name.startsWith(".") || !Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            byte[] bytes = Files.readAllBytes(file);
            exchange.getResponseHeaders().set("Content-Type", name.endsWith(".mp4") ? "video/mp4" : "image/png");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    /**
     * The configuration part of the data with the app's own integrations and features added (e.g. a search service), the
     * shop's domain filled in where the data leaves it open.
     */
    private JsonObject initialConfig(JsonObject app) {
        JsonObject config = new JsonObject();
        for (String key : new String[] {"features", "integrations", "languages", "defaultLanguage", "currencies",
                "stores", "shop", "logoUrl", "chatEnabled", "feedbackEnabled", "footerElements"}) {
            config.add(key, data.get(key).deepCopy());
        }
        if (app.has("integrations")) {
            config.getAsJsonArray("integrations").addAll(app.getAsJsonArray("integrations").deepCopy());
        }
        if (app.has("features")) {
            app.getAsJsonObject("features").entrySet().forEach(f -> config.getAsJsonObject("features").add(f.getKey(), f.getValue()));
        }
        JsonObject shop = config.getAsJsonObject("shop");
        if (shop.get("domain").isJsonNull()) {
            shop.addProperty("domain", storefrontDomain);
        }
        return config;
    }

    /**
     * Removes the customer with the request's email from the Storefront stand-in if the request's access token is
     * theirs: 204; 404 for an unknown email (or no Storefront stand-in joined), 403 for another token.
     */
    private int deleteCustomer(JsonObject request) {
        return storefront == null ? 404 : storefront.deleteCustomer(request.get("email").getAsString(),
                request.get("customerAccessToken").getAsString());
    }

    /** A product's reviews, newest first, with their average rating and count. */
    private JsonObject reviews(String productId) {
        JsonArray reviews = new JsonArray();
        double sum = 0;
        JsonElement stored = data.getAsJsonObject("reviews").get(productId);
        if (stored != null) {
            List<JsonObject> sorted = new ArrayList<>();
            stored.getAsJsonArray().forEach(r -> sorted.add(r.getAsJsonObject()));
            sorted.sort((a, b) -> b.get("createdAt").getAsString().compareTo(a.get("createdAt").getAsString()));
            for (JsonObject review : sorted) {
                reviews.add(review);
                sum += review.get("rating").getAsInt();
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("productId", productId);
        reply.addProperty("averageRating", reviews.size() == 0 ? 0 : sum / reviews.size());
        reply.addProperty("count", reviews.size());
        reply.add("reviews", reviews);
        return reply;
    }

    /**
     * Keeps a review of the product (author, rating 1 to 5, title, body), dated now; a review without an
     * author or body, or with another rating, is refused with its message.
     */
    private synchronized JsonObject addReview(String productId, JsonObject review) {
        JsonElement rating = review.get("rating");
        if (rating == null || rating.isJsonNull() || rating.getAsInt() < 1 || rating.getAsInt() > 5) {
            return message("rating must be from 1 to 5");
        }
        for (String field : new String[] {"author", "body"}) {
            if (!review.has(field) || review.get(field).isJsonNull() || review.get(field).getAsString().isBlank()) {
                return message(field + " is required");
            }
        }
        JsonObject reviews = data.getAsJsonObject("reviews");
        if (!reviews.has(productId)) {
            reviews.add(productId, new JsonArray());
        }
        JsonObject kept = review.deepCopy();
        int count = 0;
        for (Map.Entry<String, JsonElement> product : reviews.entrySet()) {
            count += product.getValue().getAsJsonArray().size();
        }
        kept.addProperty("id", "r" + (count + 1));
        kept.addProperty("createdAt", java.time.Instant.now().toString());
        reviews.getAsJsonArray(productId).add(kept);
        return kept;
    }

    /** The value of the first rich text metafield of the catalogue's product with the handle; null for none. */
    private String richText(String handle) throws IOException {
        for (JsonElement product : JsonParser.parseString(Files.readString(catalog)).getAsJsonObject().getAsJsonArray("products")) {
            if (product.getAsJsonObject().get("handle").getAsString().equals(handle)) {
                for (JsonElement metafield : product.getAsJsonObject().getAsJsonArray("metafields")) {
                    if (metafield.getAsJsonObject().get("type").getAsString().equals("rich_text_field")) {
                        return metafield.getAsJsonObject().get("value").getAsString();
                    }
                }
            }
        }
        return null;
    }

    /**
     * HTML of a Shopify rich text node (root, paragraph, heading with its level, list ordered or not,
     * list-item, link with its url, text with bold/italic); an unknown type is refused.
     */
    private static String html(JsonObject node) {
        String type = node.get("type").getAsString();
        if (type.equals("text")) {
            String text = node.get("value").getAsString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
            text = node.has("bold") && node.get("bold").getAsBoolean() ? "<strong>" + text + "</strong>" : text;
            return node.has("italic") && node.get("italic").getAsBoolean() ? "<em>" + text + "</em>" : text;
        }
        StringBuilder children = new StringBuilder();
        if (node.has("children")) {
            for (JsonElement child : node.getAsJsonArray("children")) {
                children.append(html(child.getAsJsonObject()));
            }
        }
        String tag = switch (type) {
            case "root" -> null;
            case "paragraph" -> "p";
            case "heading" -> "h" + node.get("level").getAsInt();
            case "list" -> node.has("listType") && node.get("listType").getAsString().equals("ordered") ? "ol" : "ul";
            case "list-item" -> "li";
            case "link" -> "a";
            default -> throw new IllegalArgumentException("unknown rich text node: " + type);
        };
        if (tag == null) {
            return children.toString();
        }
        String attributes = tag.equals("a") ? " href=\"" + node.get("url").getAsString().replace("\"", "&quot;") + "\"" : "";
        return "<" + tag + attributes + ">" + children + "</" + tag + ">";
    }

    /**
     * Page (from 1) of pageSize of the collection's products, sorted by sortKey (PRICE, TITLE, CREATED;
     * else the collection's order), reversed when reverse is true; with whether another page follows
     * and, if so, its number as the next cursor.
     */
    private JsonObject catalogPage(Map<String, String> query) throws IOException {
        JsonObject store = JsonParser.parseString(Files.readString(catalog)).getAsJsonObject();
        Map<String, JsonObject> byId = new HashMap<>();
        store.getAsJsonArray("products").forEach(p -> byId.put(p.getAsJsonObject().get("id").getAsString(), p.getAsJsonObject()));
        List<JsonObject> products = new ArrayList<>();
        for (JsonElement collection : store.getAsJsonArray("collections")) {
            if (collection.getAsJsonObject().get("id").getAsString().equals(query.get("categoryId"))) {
                collection.getAsJsonObject().getAsJsonArray("products").forEach(id -> products.add(byId.get(id.getAsString())));
            }
        }
        String sortKey = query.getOrDefault("sortKey", "");
        if (sortKey.equals("PRICE")) {
            products.sort(Comparator.comparingDouble(BackendServer::price));
        } else if (sortKey.equals("TITLE")) {
            products.sort(Comparator.comparing(p -> p.get("title").getAsString()));
        } else if (sortKey.startsWith("CREATED")) {
            products.sort(Comparator.comparing(p -> p.get("createdAt").getAsString()));
        }
        if (Boolean.parseBoolean(query.get("reverse"))) {
            Collections.reverse(products);
        }
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        int size = Integer.parseInt(query.getOrDefault("pageSize", "20"));
        JsonArray items = new JsonArray();
        for (JsonObject product : products.subList(Math.min((page - 1) * size, products.size()), Math.min(page * size, products.size()))) {
            JsonObject item = new JsonObject();
            item.add("id", product.get("id"));
            item.add("title", product.get("title"));
            item.add("vendor", product.get("vendor"));
            item.addProperty("price", price(product));
            item.addProperty("availableForSale", availableForSale(product));
            item.add("currency", data.getAsJsonObject("shop").get("currency"));
            JsonArray images = product.getAsJsonArray("images");
            item.add("imageUrl", images.size() > 0 ? images.get(0).getAsJsonObject().get("url") : JsonNull.INSTANCE);
            items.add(item);
        }
        boolean more = page * size < products.size();
        JsonObject reply = new JsonObject();
        reply.add("products", items);
        reply.addProperty("page", page);
        reply.addProperty("hasNextPage", more);
        reply.add("nextCursor", more ? new JsonPrimitive(String.valueOf(page + 1)) : JsonNull.INSTANCE);
        return reply;
    }

    /** Whether a variant of the product can be bought: its availableForSale, else stock left (as the Storefront stand-in counts). */
    private static boolean availableForSale(JsonObject product) {
        for (JsonElement variant : product.getAsJsonArray("variants")) {
            JsonObject v = variant.getAsJsonObject();
            if (v.has("availableForSale") ? v.get("availableForSale").getAsBoolean() : v.get("quantityAvailable").getAsInt() > 0) {
                return true;
            }
        }
        return false;
    }

    /** A product's lowest variant price. */
    private static double price(JsonObject product) {
        double lowest = Double.MAX_VALUE;
        for (JsonElement variant : product.getAsJsonArray("variants")) {
            lowest = Math.min(lowest, variant.getAsJsonObject().get("price").getAsDouble());
        }
        return lowest;
    }

    /** The device's chats, last updated first, each with its messages oldest first; no device id is refused. */
    private JsonArray chats(String deviceId) {
        if (deviceId == null) {
            throw new IllegalArgumentException("deviceId is required");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement chat : data.getAsJsonArray("chats")) {
            if (chat.getAsJsonObject().get("deviceId").getAsString().equals(deviceId)) {
                JsonObject copy = chat.getAsJsonObject().deepCopy();
                List<JsonObject> messages = new ArrayList<>();
                copy.getAsJsonArray("messages").forEach(m -> messages.add(m.getAsJsonObject()));
                messages.sort((a, b) -> a.get("createDate").getAsString().compareTo(b.get("createDate").getAsString()));
                JsonArray sorted = new JsonArray();
                messages.forEach(sorted::add);
                copy.add("messages", sorted);
                found.add(copy);
            }
        }
        found.sort((a, b) -> b.get("updateDate").getAsString().compareTo(a.get("updateDate").getAsString()));
        JsonArray reply = new JsonArray();
        found.forEach(reply::add);
        return reply;
    }

    /**
     * Adds the request's message (text, type, productId, visitorId) to the device's chat of its chatId, or without
     * one to a new open chat with the request's subject (about the productId, if any); the chat as GET /api/chats
     * gives it, or null for a chatId the device has no chat of. A message needs a device id and a text.
     */
    private synchronized JsonObject postMessage(JsonObject request) {
        String deviceId = request.get("deviceId").getAsString();
        if (!request.has("text") || request.get("text").getAsString().isBlank()) {
            throw new IllegalArgumentException("text is required");
        }
        JsonArray chats = data.getAsJsonArray("chats");
        JsonObject chat = null;
        for (JsonElement stored : chats) {
            if (request.has("chatId") && stored.getAsJsonObject().get("id").equals(request.get("chatId"))
                    && stored.getAsJsonObject().get("deviceId").getAsString().equals(deviceId)) {
                chat = stored.getAsJsonObject();
            }
        }
        if (chat == null && request.has("chatId")) {
            return null;
        }
        String now = java.time.Instant.now().toString();
        if (chat == null) {
            chat = new JsonObject();
            chat.addProperty("id", "c" + (chats.size() + 1));
            chat.addProperty("deviceId", deviceId);
            chat.add("itemId", request.get("productId"));
            chat.add("subject", request.get("subject"));
            chat.addProperty("status", "OPEN");
            chat.add("messages", new JsonArray());
            chats.add(chat);
        }
        JsonObject message = new JsonObject();
        message.addProperty("id", chat.get("id").getAsString() + "m" + (chat.getAsJsonArray("messages").size() + 1));
        message.add("chatId", chat.get("id"));
        message.addProperty("createDate", now);
        message.addProperty("type", request.has("productId") ? "PRODUCT" : "TEXT");
        message.addProperty("senderName", "You");
        for (String key : new String[] {"text", "deviceId", "visitorId", "productId"}) {
            message.add(key, request.get(key));
        }
        chat.getAsJsonArray("messages").add(message);
        chat.addProperty("updateDate", now);
        for (JsonElement reply : chats(deviceId)) {
            if (reply.getAsJsonObject().get("id").equals(chat.get("id"))) {
                return reply.getAsJsonObject();
            }
        }
        return null;
    }

    /** The language asked for when the store has it, else the store's default language. */
    private String language(String asked) {
        for (JsonElement language : data.getAsJsonArray("languages")) {
            if (language.getAsJsonObject().get("code").getAsString().equals(asked)) {
                return asked;
            }
        }
        return data.get("defaultLanguage").getAsString();
    }

    /** A copy with every {"i18n": {...}} text replaced by its text in the language (else the default). */
    private JsonElement localize(JsonElement element, String language) {
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            element.getAsJsonArray().forEach(e -> copy.add(localize(e, language)));
            return copy;
        }
        if (!element.isJsonObject()) {
            return element;
        }
        JsonObject object = element.getAsJsonObject();
        if (object.has("i18n")) {
            JsonObject texts = object.getAsJsonObject("i18n");
            JsonElement text = texts.has(language) ? texts.get(language) : texts.get(data.get("defaultLanguage").getAsString());
            return text == null ? JsonNull.INSTANCE : text;
        }
        JsonObject copy = new JsonObject();
        object.entrySet().forEach(e -> copy.add(e.getKey(), localize(e.getValue(), language)));
        return copy;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> parameters = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    parameters.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return parameters;
    }

    private static JsonObject message(String text) {
        JsonObject object = new JsonObject();
        object.add("message", new JsonPrimitive(text));
        return object;
    }
}
