/*
 * Result listener for the blog-open request. Each result is posted to the main looper as a
 * BlogOpenTask holding the dialog, success flag, raw result array, context and finish flag, so
 * that task's UI work runs on the main thread.
 */
package analytics;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.checkout.request.ResultListener;

public final class BlogOpenCallback implements ResultListener {
    public final AlertDialog dialog;
    public final Context context;
    public final Boolean finishActivity;

    public BlogOpenCallback(AlertDialog dialog, Context context, Boolean finishActivity) {
        this.dialog = dialog; this.context = context; this.finishActivity = finishActivity;
    }

    @Override public final void onResult(boolean success, Object[] result) {
        new Handler(Looper.getMainLooper()).post(new BlogOpenTask(dialog, success, result, context, finishActivity));
    }
}
