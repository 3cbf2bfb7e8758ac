package analytics;

import android.view.View;

/**
 * Dismisses the dialog the holder shows at click time, then runs the action if there is one. The
 * alert dialogs' OK and cancel buttons all act this way.
 */
public class SuccessClickListener implements View.OnClickListener {
    public final DialogHolder dialogHolder;
    public final Runnable action;

    public SuccessClickListener(DialogHolder dialogHolder, Runnable action) {
        this.dialogHolder = dialogHolder;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        dialogHolder.dialogBuilder.dialog.dismiss();
        if (action != null) {
            action.run();
        }
    }
}
