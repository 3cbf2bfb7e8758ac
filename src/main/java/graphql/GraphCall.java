package graphql;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

import javax.net.ssl.HttpsURLConnection;

import graph.QueryError;
import graph.ResponseData;
import kotlin.jvm.functions.Function1;
import shopify.RetryPolicy;

/**
 * One Storefront API request, ready to send: the query or mutation text POSTed to the shop's
 * GraphQL endpoint on a background thread. The reply's "data" becomes the response root, its
 * "errors" the error list; no reply, an HTTP error status or an unreadable body give a
 * {@link CallResult.Failure}. The callback gets the result on the given handler, by default the
 * main thread.
 */
public final class GraphCall {
    private static final ExecutorService DISPATCHER = Executors.newCachedThreadPool();

    public final String endpoint;
    public final String accessToken;
    public final String body;
    private final Function<JsonObject, ? extends ResponseData> root;

    public GraphCall(String endpoint, String accessToken, String body, Function<JsonObject, ? extends ResponseData> root) {
        this.endpoint = endpoint;
        this.accessToken = accessToken;
        this.body = body;
        this.root = root;
    }

    /** Sends the request; the callback runs on the main thread. */
    @SuppressWarnings("rawtypes")
    public void enqueue(Function1 callback) {
        enqueueOnHandler(null, callback);
    }

    /** Sends the request; the callback runs on the handler's thread (the main thread when null). */
    @SuppressWarnings("rawtypes")
    public void enqueueOnHandler(Handler handler, Function1 callback) {
        enqueueRetrying(handler, null, callback);
    }

    /**
     * Sends the request, and again after the policy's delay while its predicate asks for it; the
     * predicate and then the callback get each result on the handler's thread (the main thread
     * when null).
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void enqueueRetrying(Handler handler, RetryPolicy retryPolicy, Function1 callback) {
        send(handler != null ? handler : new Handler(Looper.getMainLooper()), retryPolicy, callback, 1, 0);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private void send(Handler target, RetryPolicy retryPolicy, Function1 callback, int attempt, long delayMillis) {
        DISPATCHER.execute(() -> {
            try {
                Thread.sleep(delayMillis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            CallResult result = execute();
            target.post(() -> {
                if (retryPolicy != null && retryPolicy.shouldRetry(attempt, result)) {
                    send(target, retryPolicy, callback, attempt + 1, retryPolicy.delayAfter(attempt));
                } else {
                    callback.invoke(result);
                }
            });
        });
    }

    /** Sends the request once on the calling thread and reads the reply. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public CallResult execute() {
        try {
            HttpsURLConnection connection = (HttpsURLConnection) new URL(endpoint).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/graphql");
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("X-Shopify-Storefront-Access-Token", accessToken);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            if (status != HttpsURLConnection.HTTP_OK) {
                InputStream error = connection.getErrorStream();
                return new CallResult.Failure(new IOException("HTTP " + status + (error != null ? ": " + read(error) : "")));
            }
            JsonObject reply = JsonParser.parseString(read(connection.getInputStream())).getAsJsonObject();
            List<QueryError> errors = new ArrayList<>();
            if (reply.has("errors") && reply.get("errors").isJsonArray()) {
                JsonArray list = reply.getAsJsonArray("errors");
                for (JsonElement e : list) {
                    JsonElement message = e.isJsonObject() ? e.getAsJsonObject().get("message") : null;
                    errors.add(new QueryError(message != null && !message.isJsonNull() ? message.getAsString() : e.toString()));
                }
            }
            JsonElement data = reply.get("data");
            ResponseData responseRoot = data != null && data.isJsonObject() ? root.apply(data.getAsJsonObject()) : null;
            return new CallResult.Success(new CallResult.Response(responseRoot, errors));
        } catch (IOException | RuntimeException e) {
            return new CallResult.Failure(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            stream.transferTo(bytes);
            return bytes.toString(StandardCharsets.UTF_8.name());
        }
    }
}
