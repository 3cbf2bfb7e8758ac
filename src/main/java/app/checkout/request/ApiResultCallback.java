package app.checkout.request;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;

import java.util.List;
import java.util.Map;

/**
 * Tells a backend call's outcome to a ResultCallback, on the network thread: true with the reply,
 * or false with the error's message.
 */
public final class ApiResultCallback<T> implements ApiCallback<T> {
    public final ResultCallback listener;

    public ApiResultCallback(ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
        listener.onResult(false, e.getMessage());
    }

    @Override
    public void onSuccess(T result, int statusCode, Map<String, List<String>> responseHeaders) {
        listener.onResult(true, result);
    }

    @Override
    public void onUploadProgress(long bytes, long contentLength, boolean done) {
    }

    @Override
    public void onDownloadProgress(long bytes, long contentLength, boolean done) {
    }
}
