/*
 * Dismisses the DialogHolder's current dialog and then runs the action. The action must be
 * non-null, and dialogBuilder must already be set.
 */
package analytics;

import android.view.View;

public class DismissRunClickListener implements View.OnClickListener {
    public final DialogHolder dialogHelper;

    public final Runnable action;

    public DismissRunClickListener(final DialogHolder dialogHelper,
                                   final Runnable action) {
        this.dialogHelper = dialogHelper;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        // The dialog is read from the holder at click time, so it is the most recently built one.
        dialogHelper.dialogBuilder.dialog.dismiss();
        action.run();
    }
}
