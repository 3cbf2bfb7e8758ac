/*
 * Handles the forgot-password button. It hides the keyboard and reads the email field, and if the
 * address is non-empty and valid it enqueues a customer-recover mutation whose outcome goes to a
 * PasswordResetHandler for the activity; otherwise it shows an invalid-email warning.
 */
package activity.callbacks;

import android.text.TextUtils;
import android.view.View;

import app.checkout.request.CustomerRecoverHandler;
import app.checkout.request.CustomerRecoverMutation;
import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonForgotPasswordActivity;
import graphql.GraphCall;
import shopify.ShopifyModels;
import handlers.PasswordResetHandler;
import com.belrito.R;
import analytics.AlertDialogHelper;
import analytics.AppUtils;

public final class ForgotPasswordClickListener implements View.OnClickListener {

    public final CommonForgotPasswordActivity activity;

    public ForgotPasswordClickListener(CommonForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        CommonForgotPasswordActivity activity = this.activity;

        AppUtils.hideKeyboard(activity);

        String email = activity.emailEditText.getText().toString();

        // An empty field and a malformed address get the same warning, and no request is sent in
        // either case.
        if (!TextUtils.isEmpty(email) && AppUtils.isValidEmail(email)) {
            PasswordResetHandler handler = new PasswordResetHandler(activity);
            ShopifyModels.Mutation query = ShopifyModels.mutation(AppUtils.queryDirectives(), new CustomerRecoverMutation(email));
            GraphCall call = BelritoApplication.instance.graphClient().mutateGraph(query);
            // enqueue sends the call without blocking the click; CustomerRecoverHandler receives
            // the query, the handler and code 0.
            call.enqueue(new CustomerRecoverHandler(query, handler, 0));
        } else {
            AlertDialogHelper dialog = new AlertDialogHelper(activity);
            String message=activity.getString(R.string.application_alert_message_invalid_email);
            String ok = activity.getString(R.string.button_title_ok).toUpperCase();
            dialog.showWarningDialog(message, ok, null, false);
        }
    }
}
