package activity.callbacks;

import analytics.DialogHolder;
import analytics.SuccessClickListener;

/** OK of the warning dialog. Case 1, the one used: dismiss the dialog, then run the action if given. */
public final class WarningOkClickListener extends SuccessClickListener {

    public WarningOkClickListener(Object dialogHolder, Object action, int type) {
        super((DialogHolder) dialogHolder, (Runnable) action);
    }
}
