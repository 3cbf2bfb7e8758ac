package network;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.belrito.base.activity.CommonReviewListActivity;
import com.belrito.base.fragment.CommonReviewFragment;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

import app.tasks.TaskRunnable;
import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;

/**
 * The backend's answer to a review sent from the review sheet, on the main thread: kept, the sheet closes
 * and the list is asked for again; refused, the backend's message (else the error's) shows in an alert
 * and the form can be sent again (TaskRunnable 3).
 */
public class ReviewSubmitCallback implements ApiCallback<Void> {
    public final CommonReviewFragment.Listener listener;

    public ReviewSubmitCallback(CommonReviewFragment.Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
        String message = e.getMessage();
        try {
            message = new JSONObject(e.getResponseBody()).getString("message");
        } catch (Exception ignored) {
        }
        new Handler(Looper.getMainLooper()).post(new TaskRunnable(listener, new Object[] {message}, 3));
    }

    @Override
    public void onSuccess(Void result, int statusCode, Map<String, List<String>> responseHeaders) {
        new Handler(Looper.getMainLooper()).post(() -> {
            CommonReviewFragment form = listener.fragment;
            form.submitButton.setEnabled(true);
            form.progressView.setVisibility(View.GONE);
            CommonReviewListActivity activity = (CommonReviewListActivity) form.requireActivity();
            activity.closeSheet();
            activity.loadReviews();
        });
    }

    @Override
    public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {
    }

    @Override
    public void onDownloadProgress(long bytesRead, long contentLength, boolean done) {
    }
}
