/*
 * Describes a failed backend call for ApiCallback.onFailure, built either around an I/O failure or
 * from a reply the client rejected.
 */
package io.swagger.client;

import java.util.List;
import java.util.Map;

/** A failed backend call: the HTTP status (0 when no reply came), the reply's headers and body. */
public class ApiException extends Exception {
    private final int code;
    private final Map<String, List<String>> responseHeaders;
    private final String responseBody;

    /**
     * Always code 0 with null headers and body, even when a status was already read before the
     * failure; onFailure's statusCode still carries it.
     */
    public ApiException(Throwable cause) {
        super(cause.getMessage(), cause);
        this.code = 0;
        this.responseHeaders = null;
        this.responseBody = null;
    }

    /**
     * Built for non-2xx replies and for 2xx bodies Gson could not read.
     */
    public ApiException(int code, String message, Map<String, List<String>> responseHeaders, String responseBody) {
        super(message);
        this.code = code;
        this.responseHeaders = responseHeaders;
        this.responseBody = responseBody;
    }

    public int getCode() {
        return code;
    }

    public Map<String, List<String>> getResponseHeaders() {
        return responseHeaders;
    }

    public String getResponseBody() {
        return responseBody;
    }
}
