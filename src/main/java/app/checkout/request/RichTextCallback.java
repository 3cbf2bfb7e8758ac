/*
 * Receives the reply of the rich-text conversion API call and moves the result onto the main
 * looper. A failure posts a RichTextErrorRunnable with the shop name, exception, handle and
 * listener. A success posts a ResultRunnable carrying the listener and the response DTO. Status
 * codes, headers and progress events are ignored.
 */
package app.checkout.request;

import android.os.Handler;
import android.os.Looper;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.model.PdpRichTextResponseDto;

import java.util.List;
import java.util.Map;

import handlers.ResultRunnable;

public class RichTextCallback implements ApiCallback<PdpRichTextResponseDto> {
    public final String shopName;
    public final String handle;
    public final ResultCallback listener;

    public RichTextCallback(String shopName, String handle, ResultCallback listener) {
        this.shopName = shopName;
        this.handle = handle;
        this.listener = listener;
    }

    @Override
    public void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
        new Handler(Looper.getMainLooper()).post(new RichTextErrorRunnable(shopName, e, handle, listener));
    }

    @Override
    public void onSuccess(PdpRichTextResponseDto result, int statusCode, Map<String, List<String>> responseHeaders) {
        // The success path passes the response body to the runnable as received.
        new Handler(Looper.getMainLooper()).post(new ResultRunnable(listener, result, 2));
    }

    @Override
    public void onUploadProgress(long bytes, long contentLength, boolean done) {
        // No-op
    }

    @Override
    public void onDownloadProgress(long bytes, long contentLength, boolean done) {
        // No-op
    }
}
