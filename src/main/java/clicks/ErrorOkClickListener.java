package clicks;

import analytics.DialogHolder;
import analytics.SuccessClickListener;

/** OK of the error dialog. Case 1, the one used: dismiss the dialog, then run the action if given. */
public final class ErrorOkClickListener extends SuccessClickListener {

    public ErrorOkClickListener(Object dialogHolder, Object action, int type) {
        super((DialogHolder) dialogHolder, (Runnable) action);
    }
}
