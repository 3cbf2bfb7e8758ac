package actions;

import analytics.DialogHolder;
import analytics.SuccessClickListener;

/** OK of the question dialog. Case 1, the one used: dismiss the dialog, then run the action if given. */
public final class QuestionOkClickListener extends SuccessClickListener {

    public QuestionOkClickListener(Object dialogHolder, Object action, int type) {
        super((DialogHolder) dialogHolder, (Runnable) action);
    }
}
