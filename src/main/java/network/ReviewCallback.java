package network;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Map;

import detail.ReviewListener;
import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.model.ReviewsDto;

/**
 * The backend's reviews of a product, for the request with the given id: the average rating and count go
 * to the listener on the main thread; a failed request leaves the rating row as it is.
 */
public class ReviewCallback implements ApiCallback<ReviewsDto> {
    public final String productId;
    public final String requestId;
    public final ReviewListener listener;

    public ReviewCallback(String productId, String requestId, ReviewListener listener) {
        this.productId = productId;
        this.requestId = requestId;
        this.listener = listener;
    }

    @Override
    public void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
    }

    @Override
    public void onSuccess(ReviewsDto result, int statusCode, Map<String, List<String>> responseHeaders) {
        if (result != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onReviews(result.getAverageRating(), result.getCount()));
        }
    }

    @Override
    public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {
    }

    @Override
    public void onDownloadProgress(long bytesRead, long contentLength, boolean done) {
    }
}
