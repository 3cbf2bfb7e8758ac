/*
 * Stand-in for the translation services the app asks (Weglot's Translation API and LangShop), which can't be
 * reached here: a plain HTTP server that translates the words the app posts from translations.json.
 */
package standin.translation;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import standin.LocalServer;

/**
 * Answers POST .../translate with the body {l_from, l_to, words:[{w, t}]}: {l_from, l_to, from_words, to_words}, each
 * word translated from the data's "translations" (from language, to language, text), a text it has none for left as
 * it is. A request that names an api_key (Weglot's) needs one of the data's "apiKeys", else 403.
 */
public final class TranslationServer extends LocalServer {
    public static final Path DEFAULT_DATA = Paths.get("stubs/standin/translation/translations.json");
    /** The Weglot key in translations.json. */
    public static final String API_KEY = "standin-weglot-key";

    private JsonObject data;

    /** Starts on the given port of localhost (0 = any free port). */
    public TranslationServer start(int port) throws IOException {
        data = JsonParser.parseString(Files.readString(DEFAULT_DATA)).getAsJsonObject();
        listen(port, "/", this::handle);
        return this;
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonObject reply;
        String query = exchange.getRequestURI().getRawQuery();
        String key = query != null && query.startsWith("api_key=") ? query.substring("api_key=".length()) : null;
        if (!exchange.getRequestMethod().equals("POST") || !exchange.getRequestURI().getPath().endsWith("/translate")) {
            status = 404;
            reply = message("no such endpoint");
        } else if (key != null && !data.getAsJsonArray("apiKeys").contains(new com.google.gson.JsonPrimitive(key))) {
            status = 403;
            reply = message("invalid api key");
        } else {
            try {
                reply = translate(JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(),
                        StandardCharsets.UTF_8)).getAsJsonObject());
            } catch (RuntimeException e) {
                status = 400;
                reply = message(String.valueOf(e.getMessage()));
            }
        }
        reply(exchange, status, "application/json; charset=utf-8", reply.toString());
    }

    private JsonObject translate(JsonObject request) {
        String from = request.get("l_from").getAsString();
        String to = request.get("l_to").getAsString();
        JsonObject byLanguage = data.getAsJsonObject("translations").getAsJsonObject(from);
        JsonObject texts = byLanguage != null && byLanguage.has(to) ? byLanguage.getAsJsonObject(to) : new JsonObject();
        JsonArray fromWords = new JsonArray();
        JsonArray toWords = new JsonArray();
        for (JsonElement word : request.getAsJsonArray("words")) {
            String text = word.getAsJsonObject().get("w").getAsString();
            fromWords.add(text);
            toWords.add(texts.has(text) ? texts.get(text).getAsString() : text);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("l_from", from);
        reply.addProperty("l_to", to);
        reply.add("from_words", fromWords);
        reply.add("to_words", toWords);
        return reply;
    }

    private static JsonObject message(String text) {
        JsonObject message = new JsonObject();
        message.addProperty("message", text);
        return message;
    }
}
