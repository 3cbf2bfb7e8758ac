package activity.callbacks;

import analytics.DialogHolder;
import analytics.SuccessClickListener;

/** Cancel of the info dialog (case 5). The case used: dismiss the dialog. */
public final class InfoCancelClickListener extends SuccessClickListener {

    public InfoCancelClickListener(Object dialogHolder, int type) {
        super((DialogHolder) dialogHolder, null);
    }
}
