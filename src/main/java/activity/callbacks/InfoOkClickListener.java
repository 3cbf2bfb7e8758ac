package activity.callbacks;

import analytics.DialogHolder;
import analytics.SuccessClickListener;

/** OK of the info dialog. Case 1, the one used: dismiss the dialog, then run the action if given. */
public final class InfoOkClickListener extends SuccessClickListener {

    public InfoOkClickListener(Object dialogHolder, Object action, int type) {
        super((DialogHolder) dialogHolder, (Runnable) action);
    }
}
