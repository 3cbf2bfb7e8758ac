package activity.callbacks;

import analytics.DialogHolder;
import analytics.SuccessClickListener;

/** Cancel of the question dialog (case 2). The case used: dismiss the dialog. */
public final class QuestionCancelClickListener extends SuccessClickListener {

    public QuestionCancelClickListener(Object dialogHolder, int type) {
        super((DialogHolder) dialogHolder, null);
    }
}
