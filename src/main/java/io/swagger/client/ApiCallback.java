package io.swagger.client;

import java.util.List;
import java.util.Map;

/** Told the outcome of an asynchronous backend call, on the client's background thread. */
public interface ApiCallback<T> {
    /** The call failed: no reply (status 0) or a reply with an error status. */
    void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders);

    /** The call succeeded with the reply read into T (null for a reply without content). */
    void onSuccess(T result, int statusCode, Map<String, List<String>> responseHeaders);

    void onUploadProgress(long bytesWritten, long contentLength, boolean done);

    void onDownloadProgress(long bytesRead, long contentLength, boolean done);
}
