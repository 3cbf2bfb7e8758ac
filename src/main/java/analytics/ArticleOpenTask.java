/*
 * Main-thread task that closes the progress dialog and, if the request succeeded, opens the blog
 * article screen for the id in args[0], then may finish the calling activity.
 */
package analytics;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.belrito.base.activity.BlogArticleDetailActivity;
import com.belrito.base.activity.BelritoBaseActivity;

// 블로그 기사 열기
public final class ArticleOpenTask implements Runnable {
    public final AlertDialog dialog;
    public final boolean launchOnSuccess;
    public final Context context;
    public final Object[] args;
    public final Boolean finishActivity;

    public ArticleOpenTask(AlertDialog dialog, boolean launchOnSuccess, Context context, Object[] args, Boolean finishActivity) {
        this.dialog = dialog; this.launchOnSuccess = launchOnSuccess; this.context = context; this.args = args; this.finishActivity = finishActivity;
    }

    @Override public final void run() {
        // The dialog is dismissed before the success check, so a failed request still closes it
        // and opens nothing.
        dialog.dismiss();
        if (launchOnSuccess) {
            Intent intent = new Intent(context, BlogArticleDetailActivity.class);
            // args[0] must hold the article id as a String; any other type throws
            // ClassCastException at this cast.
            intent.putExtra("articleId", (String) args[0]);
            context.startActivity(intent);
            // finishActivity is unboxed here, so it must be non-null when context is a
            // BelritoBaseActivity.
            if ((context instanceof BelritoBaseActivity) && finishActivity) {
                ((BelritoBaseActivity) context).finish();
            }
        }
    }
}
