package actions;

import analytics.DialogHolder;
import analytics.SuccessClickListener;

/** Try again of the no-internet dialog. Case 1, the one used: dismiss the dialog, then run the action if given. */
public final class TryAgainClickListener extends SuccessClickListener {

    public TryAgainClickListener(Object dialogHolder, Object action, int type) {
        super((DialogHolder) dialogHolder, (Runnable) action);
    }
}
