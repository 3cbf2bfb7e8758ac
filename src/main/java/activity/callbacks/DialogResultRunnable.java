/*
 * Ends a request's progress: the given dialog is dismissed in every case. Only a failure whose
 * first result is non-null then shows that result's text as a long toast, so a failure with no
 * result closes silently.
 */
package activity.callbacks;

import android.app.AlertDialog;
import android.widget.Toast;

import com.belrito.base.activity.BelritoBaseActivity;

/** Closes the progress dialog of a request and, when it failed, shows the first error it gave. */
public final class DialogResultRunnable implements Runnable {
    public final BelritoBaseActivity activity;
    public final AlertDialog dialog;
    public final boolean success;
    public final Object[] result;

    public DialogResultRunnable(BelritoBaseActivity activity, AlertDialog dialog, boolean success, Object[] result) {
        this.activity = activity;
        this.dialog = dialog;
        this.success = success;
        this.result = result;
    }

    @Override
    public void run() {
        dialog.dismiss();
        // String.valueOf lets a non-string error object still give toast text.
        if (!success && result != null && result.length > 0 && result[0] != null) {
            Toast.makeText(activity, String.valueOf(result[0]), Toast.LENGTH_LONG).show();
        }
    }
}
