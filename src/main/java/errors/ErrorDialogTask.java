package errors;

import analytics.AlertDialogHelper;
import android.app.Activity;

/** An error dialog step run on the UI thread; type chooses the step. */
public final class ErrorDialogTask implements Runnable {
    /** The address could not be saved: its first error is shown in a dialog. */
    public static final int ADDRESS_SAVE_FAILED = 2;

    public final Object target;
    public final Object[] results;
    public final int type;

    public ErrorDialogTask(Object target, Object[] results, int type) {
        this.target = target;
        this.results = results;
        this.type = type;
    }

    @Override
    public void run() {
        switch (type) {
            case ADDRESS_SAVE_FAILED:
                String message = results != null && results.length > 0 && results[0] != null ? String.valueOf(results[0]) : "";
                new AlertDialogHelper((Activity) target).showWarningDialog(message, null, null, false);
                break;
            default:
                break;
        }
    }
}
