package io.swagger.client;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The client of the app's own backend: JSON over HTTP to the base path, with the app's api key and
 * the default headers on every request. Calls run on a background thread, where their callback is
 * told the outcome.
 */
public class ApiClient {
    /** The header that carries the api key. */
    public static final String API_KEY_HEADER = "X-Api-Key";
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /** Headers sent with every request, e.g. "x-shopney-request-id". */
    public Map<String, String> defaultHeaders = new HashMap<>();
    private String basePath;
    private final Gson gson = new Gson();

    public ApiClient(String basePath) {
        setBasePath(basePath);
    }

    public String getBasePath() {
        return basePath;
    }

    /** The backend's address, e.g. "http://localhost:8080"; a trailing slash is dropped. */
    public ApiClient setBasePath(String basePath) {
        this.basePath = basePath.endsWith("/") ? basePath.substring(0, basePath.length() - 1) : basePath;
        return this;
    }

    /** The app's key with the backend, sent as {@value #API_KEY_HEADER}. */
    public void setApiKey(String apiKey) {
        defaultHeaders.put(API_KEY_HEADER, apiKey);
    }

    public ApiClient addDefaultHeader(String name, String value) {
        defaultHeaders.put(name, value);
        return this;
    }

    public Gson getGson() {
        return gson;
    }

    /**
     * Sends the request on a background thread: query parameters with a null value are left out,
     * the body (if any) goes as JSON. A 2xx reply is read into the return type (none: null) and
     * given to onSuccess; an error status or no reply goes to onFailure.
     */
    public <T> void executeAsync(String method, String path, Map<String, String> query, Object body,
            Type returnType, ApiCallback<T> callback) {
        EXECUTOR.execute(() -> execute(method, path, query, body, returnType, callback));
    }

    private <T> void execute(String method, String path, Map<String, String> query, Object body, Type returnType,
            ApiCallback<T> callback) {
        Map<String, List<String>> headers = null;
        int status = 0;
        String text;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(basePath + path + queryString(query)).openConnection();
            connection.setRequestMethod(method);
            connection.setRequestProperty("Accept", "application/json");
            for (Map.Entry<String, String> header : new HashMap<>(defaultHeaders).entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (body != null) {
                byte[] json = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(json);
                }
                callback.onUploadProgress(json.length, json.length, true);
            }
            status = connection.getResponseCode();
            headers = connection.getHeaderFields();
            text = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
            callback.onDownloadProgress(text.length(), text.length(), true);
        } catch (IOException e) {
            callback.onFailure(new ApiException(e), status, headers);
            return;
        }
        if (status / 100 != 2) {
            callback.onFailure(new ApiException(status, "HTTP " + status, headers, text), status, headers);
            return;
        }
        T result;
        try {
            result = returnType == null || text.isEmpty() ? null : gson.fromJson(text, returnType);
        } catch (RuntimeException e) {
            callback.onFailure(new ApiException(status, e.getMessage(), headers, text), status, headers);
            return;
        }
        callback.onSuccess(result, status, headers);
    }

    private static String queryString(Map<String, String> query) throws IOException {
        StringBuilder text = new StringBuilder();
        if (query != null) {
            for (Map.Entry<String, String> parameter : query.entrySet()) {
                if (parameter.getValue() != null) {
                    text.append(text.length() == 0 ? '?' : '&').append(URLEncoder.encode(parameter.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(parameter.getValue(), "UTF-8"));
                }
            }
        }
        return text.toString();
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        }
    }
}
