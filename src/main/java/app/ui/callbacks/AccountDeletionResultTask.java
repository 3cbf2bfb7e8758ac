/*
 * Shows the outcome of an account deletion request from the profile fragment, running on the UI
 * thread after ProfileResultCallback posts it with the success flag. On success the user session
 * is cleared first, then a success dialog appears whose action posts a tab-reload event. On
 * failure a generic warning dialog appears with no action attached.
 */
package app.ui.callbacks;

import com.belrito.base.fragment.CommonProfileFragment;

import java.util.Objects;

import analytics.AlertDialogHelper;
import analytics.AppUtils;
import com.belrito.R;

public final class AccountDeletionResultTask implements Runnable {
    public final CommonProfileFragment fragment;
    public final boolean success;

    public AccountDeletionResultTask(CommonProfileFragment fragment, boolean success) {
        this.fragment = fragment;
        this.success = success;
    }

    @Override
    public final void run() {
        CommonProfileFragment fragment = this.fragment;
        boolean success = this.success;
        // A task built without a fragment fails here with a NullPointerException before any dialog
        // is created.
        Objects.requireNonNull(fragment);
        if (success) {
            AppUtils.clearUserSession();
            new AlertDialogHelper(fragment.getSafeContext()).showSuccessDialog(
                    fragment.getString(R.string.account_deletion_alert_message_success),
                    null,
                    PostProfileEventTask.instance);
        } else {
            new AlertDialogHelper(fragment.getSafeContext())
                    .showErrorDialog(fragment.getString(R.string.alert_title_warning),
                            fragment.getString(R.string.ann_error_has_occured), null,
                            null, false);
        }
    }
}
