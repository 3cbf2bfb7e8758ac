package clicks;

import analytics.DialogHolder;
import analytics.SuccessClickListener;

/** Cancel of the confirm dialog. Case 1, the one used: dismiss the dialog, then run the action if given. */
public final class ConfirmCancelClickListener extends SuccessClickListener {

    public ConfirmCancelClickListener(Object dialogHolder, Object action, int type) {
        super((DialogHolder) dialogHolder, (Runnable) action);
    }
}
