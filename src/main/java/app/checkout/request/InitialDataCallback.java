/*
 * Hands the backend's reply to the initial configuration call to the main thread before anything
 * reaches the data manager or the UI.
 */
package app.checkout.request;

import android.os.Handler;
import android.os.Looper;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.model.InitialDataConfigDto;

import java.util.List;
import java.util.Map;

import app.ui.callbacks.ShippingUiUpdater;
import request.DataManager;

/** The backend's reply to the initial configuration call, handed to the data manager on the main thread. */
public final class InitialDataCallback implements ApiCallback<InitialDataConfigDto> {
    public final DataManager dataManager;

    public InitialDataCallback(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
        // A failure is posted to the main looper and passed to the data manager's onLoadFailed
        // with the "config" key, the initial-data endpoint and the exception.
        new Handler(Looper.getMainLooper()).post(() -> dataManager.onLoadFailed("config", DataManager.INITIAL_DATA_ENDPOINT, e));
    }

    @Override
    public void onSuccess(InitialDataConfigDto result, int statusCode, Map<String, List<String>> responseHeaders) {
        // A success is posted to the main looper as a ShippingUiUpdater that gets this callback,
        // the configuration and the value 3.
        new Handler(Looper.getMainLooper()).post(new ShippingUiUpdater(this, result, 3));
    }

    /**
     * Upload and download progress are not tracked; both hooks do nothing.
     */
    @Override
    public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {
    }

    @Override
    public void onDownloadProgress(long bytesRead, long contentLength, boolean done) {
    }
}
