/*
 * Applies the result of an email update request for the shipping fragment reached through an
 * EmailUpdateListener. On success the typed email is saved in the application's preferences under
 * "email", the fragment is flagged as updated and its web view is reloaded. On failure a warning
 * dialog appears, and its OK button is handled by EmailErrorAction in mode 3.
 */
package app.ui.callbacks;

import com.belrito.BelritoApplication;
import com.belrito.base.fragment.CommonShippingFragment;

import analytics.AlertDialogHelper;
import com.belrito.R;
import dialogs.EmailErrorAction;
import helpers.StringHelper;

public final class EmailUpdateTask implements Runnable {
    public final CommonShippingFragment.EmailUpdateListener owner;
    public final boolean success;
    public final Object[] results;

    public EmailUpdateTask(CommonShippingFragment.EmailUpdateListener owner, boolean success, Object[] results) {
        this.owner = owner;
        this.success = success;
        this.results = results;
    }

    @Override
    public final void run() {
        CommonShippingFragment.EmailUpdateListener owner = this.owner;
        boolean success = this.success;
        Object[] data = this.results;

        if (success) {
            String userEmail = String.valueOf(owner.fragment.emailInput.getText());
            StringHelper.putString(BelritoApplication.instance.preferences,
                    "email", userEmail);

            // ShippingWebValueCallback reads this flag when the reloaded page reports back, and
            // then runs the checkout refresh.
            owner.fragment.emailUpdated = true;
            owner.fragment.webView.reload();
        } else {
            AlertDialogHelper helper = new AlertDialogHelper(
                    owner.fragment.getSafeContext());
            String msg = owner.fragment.getString(R.string.ann_error_has_occured);
            // The first result element is used as the message when present. A null or empty array
            // falls back to the generic error text.
            if (data != null && data.length > 0) {
                msg = (String) data[0];
            }
            String positive = owner.fragment.getString(
                    R.string.button_title_ok).toUpperCase();
            helper.showWarningDialog(msg, positive, new EmailErrorAction(owner, 3), false);
        }
    }
}
