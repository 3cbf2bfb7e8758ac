package dialogclicks;

import analytics.DialogHolder;
import analytics.SuccessClickListener;

/** A dialog button. Case 1, the one used: dismiss the dialog, then run the action. */
public final class DialogButtonClickListener extends SuccessClickListener {

    public DialogButtonClickListener(Object dialogHolder, Object action, int type) {
        super((DialogHolder) dialogHolder, (Runnable) action);
    }
}
