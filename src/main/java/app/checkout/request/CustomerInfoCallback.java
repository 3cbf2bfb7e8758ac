/*
 * Receives the result of a customer-info API call and moves the follow-up onto the main looper. A
 * failure posts a CustomerInfoErrorRunnable carrying the request DTO, the exception, the session
 * token and the listener. A success posts an ActionRunnable for the listener. Status codes,
 * headers and progress events are not used.
 */
package app.checkout.request;

import android.os.Handler;
import android.os.Looper;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.model.CustomerInfoRequestDto;

import java.util.List;
import java.util.Map;

import activity.callbacks.ActionRunnable;

public class CustomerInfoCallback implements ApiCallback<Void> {
    public final CustomerInfoRequestDto dto;
    public final String sessionToken;
    public final ResultCallback listener;

    public CustomerInfoCallback(CustomerInfoRequestDto dto, String sessionToken, ResultCallback listener) {
        this.dto = dto;
        this.sessionToken = sessionToken;
        this.listener = listener;
    }

    @Override
    public void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
        new Handler(Looper.getMainLooper()).post(new CustomerInfoErrorRunnable(dto, e, sessionToken, listener));
    }

    @Override
    public void onSuccess(Void result, int statusCode, Map<String, List<String>> responseHeaders) {
        // The success body is Void, so only the listener is passed on.
        new Handler(Looper.getMainLooper()).post(new ActionRunnable(listener, 3));
    }

    @Override
    public void onUploadProgress(long bytes, long contentLength, boolean done) {
        // No implementation needed
    }

    @Override
    public void onDownloadProgress(long bytes, long contentLength, boolean done) {
        // No implementation needed
    }
}
