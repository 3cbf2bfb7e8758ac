package addressui;

import androidx.fragment.app.Fragment;

import analytics.AlertDialogHelper;
import app.ui.callbacks.ViewHideTask;
import com.belrito.R;

/** A screen step run on the UI thread after a failed request: type chooses the step, args are the request's results. */
public class AddressErrorTask implements Runnable {
    /** Saving the shipping address failed. */
    public static final int SHIPPING_SAVE_FAILED = 1;

    public final Object target;
    public final Object[] args;
    public final int type;

    public AddressErrorTask(Object target, Object[] args, int type) {
        this.target = target;
        this.args = args;
        this.type = type;
    }

    @Override
    public void run() {
        switch (type) {
            case SHIPPING_SAVE_FAILED:
                // A warning with the first result as its message, or the generic error without
                // one; OK lets the user save again (ViewHideTask 1).
                Fragment fragment = (Fragment) target;
                String message = args == null || args.length == 0 ? fragment.getString(R.string.ann_error_has_occured)
                        : (String) args[0];
                new AlertDialogHelper(fragment.getContext()).showIconAlert(R.drawable.warning_icon,
                        fragment.getString(R.string.alert_title_warning), message,
                        fragment.getString(R.string.button_title_ok), new ViewHideTask(fragment, 1), false);
                break;
            default:
                break;
        }
    }
}
