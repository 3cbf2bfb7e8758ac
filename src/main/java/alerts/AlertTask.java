package alerts;

import analytics.AlertDialogHelper;
import android.app.Activity;

/** An alert step run on the UI thread; type chooses the step. */
public final class AlertTask implements Runnable {
    /** Sign-up failed: its first error is shown in an alert. */
    public static final int SIGN_UP_FAILED = 1;

    public final Object target;
    public final Object[] results;
    public final int type;

    public AlertTask(Object target, Object[] results, int type) {
        this.target = target;
        this.results = results;
        this.type = type;
    }

    @Override
    public void run() {
        switch (type) {
            case SIGN_UP_FAILED:
                String message = results != null && results.length > 0 && results[0] != null ? String.valueOf(results[0]) : "";
                new AlertDialogHelper((Activity) target).showWarningDialog(message, null, null, false);
                break;
            default:
                break;
        }
    }
}
