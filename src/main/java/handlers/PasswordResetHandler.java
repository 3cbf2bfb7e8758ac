package handlers;

import android.app.Activity;

import analytics.AlertDialogHelper;
import app.checkout.request.ResultListener;
import com.belrito.R;

/**
 * The store's answer to a password reset: the link was sent (OK closes the screen), or the
 * refusal (no customer with the e-mail) is shown.
 */
public final class PasswordResetHandler implements ResultListener {
    public final Activity activity;

    public PasswordResetHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success, Object... results) {
        activity.runOnUiThread(() -> {
            AlertDialogHelper dialog = new AlertDialogHelper(activity);
            if (success) {
                dialog.showSuccessDialog(activity.getString(R.string.forgot_password_alert_message_sent), null, activity::finish);
            } else {
                dialog.showWarningDialog(String.valueOf(results[0]), null, null, false);
            }
        });
    }
}
