package analytics;

import android.content.Context;

/**
 * The app's alert dialogs under the name most callers use; the dialogs themselves are
 * {@link DialogHolder}'s.
 */
public class AlertDialogHelper extends DialogHolder {

    public AlertDialogHelper(Context context) {
        super(context);
    }

    /** An error dialog with its title (showErrorDialog). */
    public void showDialog(String title, String content, String okButtonTitle, Runnable okClickListener, boolean showCancel) {
        showErrorDialog(title, content, okButtonTitle, okClickListener, showCancel);
    }
}
