package network;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import detail.ReviewListener;
import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.model.ReviewsDto;

/**
 * The backend's reviews of a product, for the request with the given id: the average rating and count go
 * to the listener on the main thread (or the whole reply, for the review list); a failed request leaves the rating row as it is.
 */
public class ReviewCallback implements ApiCallback<ReviewsDto> {
    public final String productId;
    public final String requestId;
    public final Consumer<ReviewsDto> listener;

    public ReviewCallback(String productId, String requestId, ReviewListener listener) {
        this(productId, requestId, reviews -> listener.onReviews(reviews.getAverageRating(), reviews.getCount()));
    }

    /** The whole reply goes to the listener (the review list). */
    public ReviewCallback(String productId, String requestId, Consumer<ReviewsDto> listener) {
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
            new Handler(Looper.getMainLooper()).post(() -> listener.accept(result));
        }
    }

    @Override
    public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {
    }

    @Override
    public void onDownloadProgress(long bytesRead, long contentLength, boolean done) {
    }
}
