/*
 * Main-thread task that closes the progress dialog and, on success, opens the blog screen using
 * args[0] as the blog id and args[1] as the blog name, then may finish the caller.
 */
package analytics;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.belrito.base.activity.CommonBlogActivity;
import com.belrito.base.activity.BelritoBaseActivity;

// 클래스: 블로그 열기
public final class BlogOpenTask implements Runnable {
    public final AlertDialog dialog;
    public final boolean launchOnSuccess;
    public final Object[] args;
    public final Context context;
    public final Boolean finishActivity;

    public BlogOpenTask(AlertDialog dialog, boolean launchOnSuccess, Object[] args, Context context, Boolean finishActivity) {
        this.dialog = dialog; this.launchOnSuccess = launchOnSuccess; this.args = args; this.context = context; this.finishActivity = finishActivity;
    }

    @Override public final void run() {
        dialog.dismiss();
        if (launchOnSuccess) {
            // With a null array or fewer than two values no screen opens, but the finish step
            // below still runs; e.g. a one-element result on success only closes the dialog and
            // possibly the activity.
            if (args != null && args.length > 1) {
                Intent intent = new Intent(context, CommonBlogActivity.class);
                intent.putExtra("blogId", (String) args[0]);
                intent.putExtra("blogName", (String) args[1]);
                context.startActivity(intent);
            }
            // The Boolean is unboxed in this test, so a null value throws whenever context is a
            // BelritoBaseActivity.
            if ((context instanceof BelritoBaseActivity) && finishActivity) {
                ((BelritoBaseActivity) context).finish();
            }
        }
    }
}
