/*
 * Handles taps on profile menu rows; each listener carries the row's type string, fixed at
 * construction. Profile and loyalty taps are logged to analytics first. The type then picks the
 * destination: the address chooser, the loyalty screen if its feature flag allows, the account
 * deletion flow, or, for any other type, the profile detail screen with the type as its "from"
 * extra. Account deletion either asks for confirmation in a custom warning dialog or, when the
 * stored app settings disable direct deletion, opens a prefilled message screen.
 */
package app.ui.callbacks;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonChooseAdressActivity;
import com.belrito.base.activity.CommonLoyaltyActivity;
import com.belrito.base.activity.CommonProfileDetailActivity;
import com.belrito.base.activity.chat.MessageScreenActivity;
import com.belrito.base.fragment.CommonProfileFragment;
import com.belrito.base.util.BelritoAlertDialogBuilder;

import java.util.Objects;

import analytics.AlertDialogHelper;
import analytics.AnalyticsTracker;
import analytics.AppUtils;
import analytics.RealmQueries;
import app.core.TextHelper;
import com.belrito.R;
import actions.ChatClickListener;
import dialogclicks.DialogButtonClickListener;
import model.FeatureFlags;
import navigation.ActivityLauncher;

public final class ProfileMenuClickListener implements View.OnClickListener {
    public final CommonProfileFragment fragment;
    public final String type;

    public ProfileMenuClickListener(CommonProfileFragment fragment, String type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        CommonProfileFragment fragment = this.fragment;
        String type = this.type;
        Objects.requireNonNull(fragment);
        // The type must not be null: these literal-first checks accept null, but the type.equals
        // calls below would throw.
        if ("TYPE_PROFILE".equals(type)) {
            AnalyticsTracker.getInstance().logEvent("profile", null);
        } else if ("TYPE_LOYALTY".equals(type)) {
            AnalyticsTracker.getInstance().logEvent("loyalty", null);
        }

        if (type.equals("TYPE_ADDRESS")) {
            Intent intent = new Intent(fragment.getActivity(), CommonChooseAdressActivity.class);
            // MY_ACCOUNT is the same marker that ShippingAccountTask and ShippingCheckoutTask
            // write into the checkout activity's fromScreen.
            intent.putExtra("from", "MY_ACCOUNT");
            fragment.startActivity(intent);
        } else if (type.equals("TYPE_LOYALTY")) {
            Context context = fragment.getSafeContext();
            // With the loyalty flag off, the tap does nothing beyond the analytics event already
            // logged.
            if (FeatureFlags.isLoyaltyEnabled()) {
                ActivityLauncher.start(context, CommonLoyaltyActivity.class);
            }
        } else if (type.equals("TYPE_DELETE_ACCOUNT")) {
            // The app settings are read from the default Realm instance at tap time. Their
            // account-deletion switch decides between the confirmation dialog and the support
            // message.
            boolean shouldDirectDelete = RealmQueries.getAppSettings(io.realm.Realm.getDefaultInstance()).isAccountDeletionEnabled();

            if (shouldDirectDelete) {
                Context dialogContext = fragment.getSafeContext();
                AlertDialogHelper helper = new AlertDialogHelper(dialogContext);
                ProfileAndHomeRunnable deleteListener =
                        new ProfileAndHomeRunnable(fragment, 2);
                // Without a context no dialog is built, so the tap has no visible effect.
                if(dialogContext != null){
                    // The title and message come from application resources, with the title
                    // upper-cased. Both button texts are passed as null and set below through
                    // TextHelper instead.
                    helper.dialogBuilder = new BelritoAlertDialogBuilder(dialogContext, BelritoApplication.instance.getResources().getString(R.string.chat_alert_title_warning_account_deletion).toUpperCase(), BelritoApplication.instance.getResources().getString(R.string.chat_alert_message_warning_account_deletion),null, null, R.drawable.warning_icon, -1);
                    helper.dialogBuilder.show();
                    AlertDialogHelper.applyDialogFonts(helper.dialogBuilder, helper.context);
                    if (helper.dialogBuilder.getOkButton() != null) {
                        com.belrito.base.view.BelritoButton button = helper.dialogBuilder.getOkButton();
                        TextHelper.setText(
                                BelritoApplication.instance.getResources(), R.string.button_title_ok, button);
                        AlertDialogHelper.applyAccentButtonStyle(helper.context,
                                helper.dialogBuilder.getOkButton());

                        // Confirming runs a ProfileAndHomeRunnable in mode 2 for this fragment
                        // through DialogButtonClickListener. This listener sends no request
                        // itself.
                        helper.dialogBuilder.getOkButton().setOnClickListener(
                                new DialogButtonClickListener(helper, deleteListener, 1));
                        helper.dialogBuilder.getOkButton().setVisibility(View.VISIBLE);
                    }
                    if (helper.dialogBuilder.getCancelButton() != null) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);

                        // 8 dp becomes a pixel margin for the dialog's own context, on the left
                        // and right of a full-width button row.
                        params.setMargins(AppUtils.dpToPx(helper.context, 8), 0,
                                AppUtils.dpToPx(helper.context, 8), 0);
                        helper.dialogBuilder.buttonLayout.setLayoutParams(params);

                        helper.dialogBuilder.getCancelButton().setVisibility(View.VISIBLE);
                        com.belrito.base.view.BelritoButton button = helper.dialogBuilder.getCancelButton();
                        TextHelper.setText(
                                BelritoApplication.instance.getResources(), R.string.button_title_cancel,
                                button);
                        AlertDialogHelper.applyPrimaryButtonStyle(helper.context,
                                helper.dialogBuilder.getCancelButton());
                        // Cancel is handled by ChatClickListener in mode 2 with the same helper.
                        helper.dialogBuilder.getCancelButton().setOnClickListener(new ChatClickListener(helper,2));
                    }
                }
            } else {
                // The fallback opens a message screen with the deletion subject and body already
                // filled in. The type extra is passed exactly as written, account_delation.
                Intent messageIntent = new Intent(fragment.getSafeContext(), MessageScreenActivity.class);
                messageIntent.putExtra("subject", fragment.getString(
                        R.string.message_account_delete_subject));
                messageIntent.putExtra("content", fragment.getString(
                        R.string.message_account_delete_body));
                messageIntent.putExtra("type", "account_delation");
                fragment.startActivity(messageIntent);
            }
        } else {
            // Every other type, TYPE_PROFILE included, ends up here with the type forwarded
            // unchanged.
            Intent intent = new Intent(fragment.getActivity(), CommonProfileDetailActivity.class);
            intent.putExtra("from", type);
            fragment.startActivity(intent);
        }
    }
}
