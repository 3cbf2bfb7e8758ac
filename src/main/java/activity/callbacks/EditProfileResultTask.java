package activity.callbacks;

import analytics.AlertDialogHelper;

import androidx.fragment.app.Fragment;

/** An edit-profile result step run on the UI thread; type chooses the step. */
public final class EditProfileResultTask implements Runnable {
    /** Saving the profile failed: its first error is shown in an alert. */
    public static final int SAVE_FAILED = 1;

    public final Object target;
    public final Object[] results;
    public final int type;

    public EditProfileResultTask(Object target, Object[] results, int type) {
        this.target = target;
        this.results = results;
        this.type = type;
    }

    @Override
    public void run() {
        switch (type) {
            case SAVE_FAILED:
                String message = results != null && results.length > 0 && results[0] != null ? String.valueOf(results[0]) : "";
                new AlertDialogHelper(((Fragment) target).requireActivity()).showWarningDialog(message, null, null, false);
                break;
            default:
                break;
        }
    }
}
