package model;

import analytics.DialogHolder;
import analytics.SuccessClickListener;

/** OK of the order thank-you dialog. Case 1, the one used: dismiss the dialog, then run the action if given. */
public final class OrderSuccessClickListener extends SuccessClickListener {

    public OrderSuccessClickListener(Object dialogHolder, Object action, int type) {
        super((DialogHolder) dialogHolder, (Runnable) action);
    }
}
