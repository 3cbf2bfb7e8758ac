package activity.callbacks;

import analytics.DialogHolder;
import analytics.SuccessClickListener;

/** Cancel of the warning dialog (case 4). The case used: dismiss the dialog. */
public final class WarningCancelClickListener extends SuccessClickListener {

    public WarningCancelClickListener(Object dialogHolder, int type) {
        super((DialogHolder) dialogHolder, null);
    }
}
