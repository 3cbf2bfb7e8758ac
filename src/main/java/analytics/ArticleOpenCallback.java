/*
 * Result listener for the article-open request. Each onResult posts a new ArticleOpenTask to a
 * main-looper Handler, carrying the dialog, context, success flag, result values and finish flag,
 * so the task's dialog and activity calls run on the main thread whatever thread delivers the
 * result.
 */
package analytics;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.checkout.request.ResultListener;

public final class ArticleOpenCallback implements ResultListener {
    public final AlertDialog dialog;
    public final Context context;
    public final Boolean finishActivity;

    public ArticleOpenCallback(AlertDialog dialog, Context context, Boolean finishActivity) {
        this.dialog = dialog; this.context = context; this.finishActivity = finishActivity;
    }

    @Override public final void onResult(boolean success, Object[] args) {
        new Handler(Looper.getMainLooper()).post(new ArticleOpenTask(dialog, success, context, args, finishActivity));
    }
}
