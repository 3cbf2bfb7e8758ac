package activity.callbacks;

import analytics.DialogHolder;
import analytics.SuccessClickListener;

/** Cancel of the icon alert (case 3). The case used: dismiss the dialog. */
public final class IconCancelClickListener extends SuccessClickListener {

    public IconCancelClickListener(Object dialogHolder, int type) {
        super((DialogHolder) dialogHolder, null);
    }
}
