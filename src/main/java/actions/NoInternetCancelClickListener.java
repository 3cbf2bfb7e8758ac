package actions;

import analytics.DialogHolder;
import analytics.SuccessClickListener;

/** Cancel of the no-internet dialog. Case 1, the one used: dismiss the dialog, then run the action if given. */
public final class NoInternetCancelClickListener extends SuccessClickListener {

    public NoInternetCancelClickListener(Object dialogHolder, Object action, int type) {
        super((DialogHolder) dialogHolder, (Runnable) action);
    }
}
