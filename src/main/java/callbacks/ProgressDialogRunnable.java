/*
 * Shows or hides a screen's progress dialog when run, so callers can post it to the UI thread.
 */
package callbacks;

import android.app.AlertDialog;

import com.belrito.base.activity.BelritoBaseActivity;

/** Shows the progress dialog with its message, or hides it; nothing once the screen is finishing. */
public final class ProgressDialogRunnable implements Runnable {
    public final BelritoBaseActivity activity;
    public final AlertDialog dialog;
    public final boolean show;
    public final String message;

    public ProgressDialogRunnable(BelritoBaseActivity activity, AlertDialog dialog, boolean show, String message) {
        this.activity = activity;
        this.dialog = dialog;
        this.show = show;
        this.message = message;
    }

    @Override
    public void run() {
        // A finishing activity's window is going away, and showing or dismissing a dialog on it
        // can fail, so the step is dropped.
        if (activity.isFinishing()) {
            return;
        }
        if (show) {
            // The message is set before show, so the dialog never appears with the previous call's
            // text.
            dialog.setMessage(message);
            dialog.show();
        } else if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
