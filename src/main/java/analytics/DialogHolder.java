/*
 * Builds and shows the app's themed dialogs. Most methods create a BelritoAlertDialogBuilder with
 * a title, message and icon, show it and apply theme fonts. They then set the text, color style,
 * visibility and click listener of its ok button and optional cancel button. Button colors come
 * from ThemeSettings in the default Realm, through applyPrimaryButtonStyle and
 * applyAccentButtonStyle, with fixed fallbacks. The quantity and instant-cart dialogs inflate
 * their own layouts into a local AlertDialog and leave the shared builder field alone.
 */
package analytics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonBasketActivity;
import com.belrito.base.util.BelritoAlertDialogBuilder;
import com.belrito.base.view.BelritoEditText;
import com.belrito.base.view.BelritoTextView;
import com.belrito.base.view.RatingDialog;

import activity.callbacks.IconCancelClickListener;
import activity.callbacks.InfoCancelClickListener;
import activity.callbacks.InfoOkClickListener;
import activity.callbacks.QuestionCancelClickListener;
import activity.callbacks.WarningCancelClickListener;
import activity.callbacks.WarningOkClickListener;
import app.core.TextHelper;
import com.belrito.R;
import app.ui.callbacks.WebBackClickListener;
import fonts.FontHelper;
import imageloader.ImageLoader;
import imageloader.ImageRequestManager;
import io.realm.Realm;
import model.TextStyle;
import model.ThemeSettings;

/**
 * A utility class for handling and showing various dialogs.
 */
public class DialogHolder {

    /**
     * Used for every dialog, resource and font lookup. showWarningDialog, showConfirmDialog,
     * showNoInternetDialog and showInstantCartDialog return or skip when it is null; the other
     * methods do not check it.
     */
    public Context context;
    /**
     * Holds the builder of the dialog most recently shown by a builder-based method, and each such
     * call overwrites it. A listener that keeps this holder and reads this field, as
     * DismissRunClickListener does, reaches the newest dialog, not necessarily the one it was
     * attached to.
     */
    public BelritoAlertDialogBuilder dialogBuilder;

    public DialogHolder(Context context) {
        this.context = context;
    }

    /**
     * The title is upper-cased, so it must be non-null. A null okButtonTitle falls back to the
     * localized OK string. With showCancel, ok takes the accent style and cancel the primary
     * style; a lone ok button takes the primary style instead.
     */
    public void showErrorDialog(String title, String content,
                                String okButtonTitle,
                                @Nullable final Runnable okClickListener,
                                boolean showCancel) {
        dialogBuilder = new BelritoAlertDialogBuilder(context,
                title.toUpperCase(), content, null,
                null, R.drawable.dialog_error_icon, -1);
        // Buttons and text views are configured only after show(), and every builder-based method
        // in this class keeps that order.
        dialogBuilder.show();
        applyDialogFonts(dialogBuilder, context);
        String okButtonText = okButtonTitle;
        // The fallback is already upper-cased and is upper-cased again below, which changes
        // nothing. A caller title such as "retry" becomes "RETRY".
        if(okButtonTitle == null){
            okButtonText = BelritoApplication.instance.getResources()
                    .getString(R.string.button_title_ok).toUpperCase();
        }
        dialogBuilder.getOkButton().setText(okButtonText.toUpperCase());
        if(showCancel) {
            applyAccentButtonStyle(context, dialogBuilder.getOkButton());
        } else {
            applyPrimaryButtonStyle(context, dialogBuilder.getOkButton());
        }

        // The listener receives this holder and the optional Runnable, which may be null.
        dialogBuilder.getOkButton().setOnClickListener(new clicks.ErrorOkClickListener(this, okClickListener, 1));
        dialogBuilder.getOkButton().setVisibility(View.VISIBLE);
        if (showCancel) {
            // Makes the button row full width with 8 dp, converted to pixels, on the left and
            // right. This is applied only when a second button is shown, and the same block recurs
            // in the other two-button dialogs.
            LinearLayout.LayoutParams linLay = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linLay.setMargins(AppUtils.dpToPx(context, 8), 0,
                    AppUtils.dpToPx(context, 8), 0);
            dialogBuilder.buttonLayout.setLayoutParams(linLay);
            dialogBuilder.getCancelButton().setVisibility(View.VISIBLE);
            TextHelper.setText(BelritoApplication.instance.getResources(), R.string.button_title_cancel, dialogBuilder.getCancelButton());
            applyPrimaryButtonStyle(context, dialogBuilder.getCancelButton());
            dialogBuilder.getCancelButton().setOnClickListener(new ErrorDialogCancelListener(this, 3));
        }
    }

    /**
     * Applies theme fonts only when shop settings, theme settings and a theme font name all exist;
     * otherwise the builder keeps its default fonts. The title and all three buttons get the
     * MEDIUM style and the message gets the DEFAULT style.
     */
    public static void applyDialogFonts(BelritoAlertDialogBuilder dialogBuilder, Context context) {
        if (RealmQueries.shopSettings(Realm.getDefaultInstance()) != null && RealmQueries.getThemeSettings(Realm.getDefaultInstance()) != null
                && RealmQueries.getThemeSettings(Realm.getDefaultInstance()).getFontName() != null) {
            // Any exception stops the remaining assignments and is swallowed. A failure part way
            // therefore leaves the earlier views restyled and the later ones at their defaults.
            try {
                dialogBuilder.titleTv.setFont(context, AppUtils.getFont(context, TextStyle.MEDIUM.toString()));
                dialogBuilder.messageTv.setFont(
                        context, AppUtils.getFont(context, TextStyle.DEFAULT.toString()));

                dialogBuilder.getOkButton()
                        .setFont(context, AppUtils.getFont(context, TextStyle.MEDIUM.toString()));
                dialogBuilder.getCancelButton().setFont(context, AppUtils.getFont(context, TextStyle.MEDIUM.toString()));
                dialogBuilder.getNeutralButton().setFont(context, AppUtils.getFont(context, TextStyle.MEDIUM.toString()));
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * A null icon falls back to info_icon. Unlike the error dialog, the title is kept as given and
     * the ok button always takes the accent style, whether or not cancel is shown.
     */
    public void showInfoDialog(@Nullable Integer icon, String title, String content,
                               String okButtonTitle,
                               @Nullable final Runnable okClickListener,
                               boolean showCancel) {
        int imageResource = icon != null ? icon : R.drawable.info_icon;
        dialogBuilder = new BelritoAlertDialogBuilder(context,
                title, content, null,
                null, imageResource, -1);
        dialogBuilder.show();
        // If the shown dialog has no ok button, it is dismissed at once and nothing else is
        // configured.
        if (dialogBuilder == null || dialogBuilder.getOkButton() == null) {
            if (dialogBuilder != null) {
                dialogBuilder.dialog.dismiss();
            }
            return;
        }
        applyDialogFonts(dialogBuilder, context);
        String okButtonText = okButtonTitle;
        if(okButtonTitle == null){
            okButtonText = BelritoApplication.instance.getResources()
                    .getString(R.string.button_title_ok).toUpperCase();
        }
        dialogBuilder.getOkButton().setText(okButtonText.toUpperCase());
        applyAccentButtonStyle(context, dialogBuilder.getOkButton());
        dialogBuilder.getOkButton().setOnClickListener(new InfoOkClickListener(this, okClickListener, 1));
        dialogBuilder.getOkButton().setVisibility(View.VISIBLE);
        if (showCancel) {
            LinearLayout.LayoutParams linLay = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linLay.setMargins(AppUtils.dpToPx(context, 8), 0,
                    AppUtils.dpToPx(context, 8), 0);
            dialogBuilder.buttonLayout.setLayoutParams(linLay);
            dialogBuilder.getCancelButton().setVisibility(View.VISIBLE);
            TextHelper.setText(BelritoApplication.instance.getResources(), R.string.button_title_cancel, dialogBuilder.getCancelButton());
            applyPrimaryButtonStyle(context, dialogBuilder.getCancelButton());
            dialogBuilder.getCancelButton().setOnClickListener(new InfoCancelClickListener(this, 5));
        }
    }

    /**
     * The title is the localized warning string, upper-cased. Each button is configured only when
     * the builder returns it, so a missing cancel button just skips the cancel setup.
     */
    public void showWarningDialog(String content,
                                  String okButtonTitle,
                                  @Nullable Runnable okClickListener,
                                  boolean showCancel) {
        if (context == null) {
            return;
        }
        dialogBuilder = new BelritoAlertDialogBuilder(context,
                BelritoApplication.instance.getResources().getString(
                        R.string.alert_title_warning).toUpperCase(), content, null,
                null, R.drawable.warning_icon, -1);
        dialogBuilder.show();
        applyDialogFonts(dialogBuilder, context);
        if(okButtonTitle == null){
            okButtonTitle = BelritoApplication.instance.getResources()
                    .getString(R.string.button_title_ok).toUpperCase();
        }
        if (dialogBuilder.getOkButton() != null) {
            dialogBuilder.getOkButton().setText(okButtonTitle.toUpperCase());
            applyAccentButtonStyle(context, dialogBuilder.getOkButton());

            dialogBuilder.getOkButton().setOnClickListener(new WarningOkClickListener(this,okClickListener, 1));
            dialogBuilder.getOkButton().setVisibility(View.VISIBLE);
        }

        if (showCancel && dialogBuilder.getCancelButton() != null) {
            LinearLayout.LayoutParams linLay = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linLay.setMargins(AppUtils.dpToPx(context, 8), 0,
                    AppUtils.dpToPx(context, 8), 0);
            dialogBuilder.buttonLayout.setLayoutParams(linLay);
            dialogBuilder.getCancelButton().setVisibility(View.VISIBLE);
            TextHelper.setText(BelritoApplication.instance.getResources(), R.string.button_title_cancel, dialogBuilder.getCancelButton());
            applyPrimaryButtonStyle(context, dialogBuilder.getCancelButton());
            dialogBuilder.getCancelButton().setOnClickListener(new WarningCancelClickListener(this, 4));
        }
    }

    /**
     * Uses the same title and icon as the warning dialog, but the cancel button carries caller
     * text and its own Runnable. cancelText is upper-cased, so it must be non-null whenever
     * showCancel is true, and okText may be null.
     */
    public void showConfirmDialog(String content,
                                  String okText,
                                  @Nullable Runnable okClickListener,
                                  boolean showCancel,
                                  String cancelText,
                                  @Nullable Runnable cancelClickListener) {
        if (context == null) {
            return;
        }
        dialogBuilder = new BelritoAlertDialogBuilder(context,
                BelritoApplication.instance.getResources().getString(
                        R.string.alert_title_warning).toUpperCase(), content, null,
                null, R.drawable.warning_icon, -1);
        dialogBuilder.show();
        applyDialogFonts(dialogBuilder, context);
        if (okText == null) {
            okText = BelritoApplication.instance.getResources().getString(R.string.button_title_ok).toUpperCase();
        }
        dialogBuilder.getOkButton().setText(okText.toUpperCase());
        applyAccentButtonStyle(context, dialogBuilder.getOkButton());
        dialogBuilder.getOkButton().setOnClickListener(new clicks.ConfirmOkClickListener(this, okClickListener, 1));
        dialogBuilder.getOkButton().setVisibility(View.VISIBLE);

        if (showCancel) {
            LinearLayout.LayoutParams linLay = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linLay.setMargins(AppUtils.dpToPx(context, 8), 0,
                    AppUtils.dpToPx(context, 8), 0);
            dialogBuilder.buttonLayout.setLayoutParams(linLay);
            dialogBuilder.getCancelButton().setVisibility(View.VISIBLE);
            dialogBuilder.getCancelButton().setText(cancelText.toUpperCase());
            applyPrimaryButtonStyle(context, dialogBuilder.getCancelButton());
            dialogBuilder.getCancelButton().setOnClickListener(new clicks.ConfirmCancelClickListener(this, cancelClickListener, 1));
        }
    }

    /**
     * The title is left as the resource gives it. The ok text ends up upper-cased in either
     * branch, and the listener takes only this holder and the Runnable.
     */
    public void showSuccessDialog(@NonNull String content, String okButtonTitle,
                                  Runnable okClickListener) {
        dialogBuilder = new BelritoAlertDialogBuilder(context,
                BelritoApplication.instance.getResources().getString(
                        R.string.alert_title_success),
                content, null,
                null, R.drawable.ic_success, -1);
        dialogBuilder.show();
        applyDialogFonts(dialogBuilder, context);
        if(okButtonTitle == null){
            okButtonTitle = BelritoApplication.instance.getResources()
                    .getString(R.string.button_title_ok).toUpperCase();
        }else{
            okButtonTitle = okButtonTitle.toUpperCase();
        }

        dialogBuilder.getOkButton().setText(okButtonTitle.toUpperCase());
        applyAccentButtonStyle(context, dialogBuilder.getOkButton());
        dialogBuilder.getOkButton().setOnClickListener(new SuccessClickListener(this, okClickListener));
        dialogBuilder.getOkButton().setVisibility(View.VISIBLE);
    }

    /**
     * Shows the fixed thank-you title and order-success message with a single ok button wired to
     * clickListener.
     */
    public void showOrderSuccessDialog(Runnable clickListener) {
        dialogBuilder = new BelritoAlertDialogBuilder(context,
                BelritoApplication.instance.getResources()
                        .getString(R.string.application_alert_message_thank_you).toUpperCase(),
                BelritoApplication.instance.getResources()
                        .getString(R.string.checkout_alert_message_order_succes),
                null,
                null, R.drawable.order_success_icon, -1);
        dialogBuilder.show();
        applyDialogFonts(dialogBuilder, context);
        TextHelper.setText(BelritoApplication.instance.getResources(), R.string.button_title_ok, dialogBuilder.getOkButton());
        applyAccentButtonStyle(context, dialogBuilder.getOkButton());
        dialogBuilder.getOkButton().setOnClickListener(new model.OrderSuccessClickListener(this,
                clickListener, 1));
        dialogBuilder.getOkButton().setVisibility(View.VISIBLE);
        // The stored last order is reset to null as soon as the dialog is on screen, before any
        // button is tapped.
        AppUtils.setLastOrder(null);
    }


    /**
     * The cancel button is always shown. title, okButton and cancelButton are upper-cased, so all
     * three must be non-null. Only the ok button gets a caller Runnable; the cancel listener
     * receives none.
     */
    public void showQuestionDialog(String title, String content,
                                   @Nullable Runnable okClickListener, String okButton, String cancelButton) {
        dialogBuilder = new BelritoAlertDialogBuilder(context,
                title.toUpperCase(), content, null,
                null, R.drawable.question_icon, -1);
        dialogBuilder.show();
        applyDialogFonts(dialogBuilder, context);
        dialogBuilder.getOkButton().setText(okButton.toUpperCase());
        applyAccentButtonStyle(context, dialogBuilder.getOkButton());
        dialogBuilder.getOkButton().setOnClickListener(new actions.QuestionOkClickListener(this,okClickListener, 1));
        dialogBuilder.getOkButton().setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams linLay = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linLay.setMargins(AppUtils.dpToPx(context, 8), 0,
                AppUtils.dpToPx(context, 8), 0);
        dialogBuilder.buttonLayout.setLayoutParams(linLay);
        dialogBuilder.getCancelButton().setVisibility(View.VISIBLE);
        dialogBuilder.getCancelButton().setText(cancelButton.toUpperCase());
        applyPrimaryButtonStyle(context, dialogBuilder.getCancelButton());
        dialogBuilder.getCancelButton().setOnClickListener(new QuestionCancelClickListener(this, 2));
    }

    /**
     * Follows showErrorDialog step for step, but takes the icon from the caller and wires cancel
     * to IconCancelClickListener.
     */
    public void showIconAlert(int iconDrawable, String title, String content,
                              String okButtonTitle, @Nullable final Runnable okClickListener,
                              boolean showCancel) {
        dialogBuilder = new BelritoAlertDialogBuilder(context,
                title.toUpperCase(), content, null,
                null, iconDrawable, -1);
        dialogBuilder.show();
        applyDialogFonts(dialogBuilder, context);
        String okButtonText = okButtonTitle;
        if (okButtonTitle == null) {
            okButtonText = BelritoApplication.instance.getResources().getString(
                    R.string.button_title_ok).toUpperCase();
        }
        dialogBuilder.getOkButton().setText(okButtonText.toUpperCase());
        if(showCancel) {
            applyAccentButtonStyle(context, dialogBuilder.getOkButton());
        }else {
            applyPrimaryButtonStyle(context, dialogBuilder.getOkButton());
        }
        dialogBuilder.getOkButton().setOnClickListener(new clicks.ErrorOkClickListener(this,okClickListener, 1));
        dialogBuilder.getOkButton().setVisibility(View.VISIBLE);

        if (showCancel) {
            LinearLayout.LayoutParams linLay = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linLay.setMargins(AppUtils.dpToPx(context, 8), 0,
                    AppUtils.dpToPx(context, 8), 0);
            dialogBuilder.buttonLayout.setLayoutParams(linLay);
            dialogBuilder.getCancelButton().setVisibility(View.VISIBLE);

            TextHelper.setText(BelritoApplication.instance.getResources(), R.string.button_title_cancel, dialogBuilder.getCancelButton());
            applyPrimaryButtonStyle(context, dialogBuilder.getCancelButton());
            dialogBuilder.getCancelButton().setOnClickListener(new IconCancelClickListener(this, 3));
        }
    }

    /**
     * The ok button reads "try again" and runs tryAgainClickListener. The cancel button is styled
     * and labelled in every case, but it is shown only when isRetryOnDismiss is true, and then it
     * carries actionOnDismiss.
     */
    public void showNoInternetDialog(
            @Nullable final Runnable tryAgainClickListener,
            boolean isRetryOnDismiss, @Nullable Runnable actionOnDismiss) {
        if (context == null) {
            return;
        }
        dialogBuilder = new BelritoAlertDialogBuilder(context,
                BelritoApplication.instance.getResources().getString(R.string.connection_error).
                        toUpperCase(),
                BelritoApplication.instance.getResources().getString(R.string.application_alert_message_no_internet_content),
                null,
                null, R.drawable.no_internet_icon, -1);
        dialogBuilder.show();
        applyDialogFonts(dialogBuilder, context);
        // When the builder has no ok button, this returns with the dialog already shown and its
        // buttons left unconfigured.
        if (dialogBuilder.getOkButton() == null) {
            return;
        }
        TextHelper.setText(BelritoApplication.instance.getResources(), R.string.application_alert_button_title_try_again, dialogBuilder.getOkButton());
        applyAccentButtonStyle(context, dialogBuilder.getOkButton());
        dialogBuilder.getOkButton().setOnClickListener(new actions.TryAgainClickListener(this,
                tryAgainClickListener, 1));
        dialogBuilder.getOkButton().setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams linLay =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linLay.setMargins(AppUtils.dpToPx(context, 8), 0,
                AppUtils.dpToPx(context, 8), 0);
        dialogBuilder.buttonLayout.setLayoutParams(linLay);

        applyPrimaryButtonStyle(context, dialogBuilder.getCancelButton());
        TextHelper.setText(BelritoApplication.instance.getResources(), R.string.button_title_cancel, dialogBuilder.getCancelButton());
        if (!isRetryOnDismiss) {
            dialogBuilder.getCancelButton().setVisibility(View.GONE);
        } else {
            dialogBuilder.getCancelButton().setOnClickListener(new actions.NoInternetCancelClickListener(this,
                    actionOnDismiss, 1));
            dialogBuilder.getCancelButton().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a separate, non-cancelable AlertDialog from layout_basket_amount_dialog, so the
     * dialogBuilder field keeps pointing at the previous dialog. The context must be an Activity
     * because of the keyboard cast below.
     */
    public void showQuantityDialog(final QuantityCallback quantityCallback) {
        // This local shadows the dialogBuilder field, which is not written anywhere in this
        // method.
        final AlertDialog.Builder dialogBuilder =
                new AlertDialog.Builder(new ContextThemeWrapper(context,
                        R.style.DialogTheme));

        dialogBuilder.setView(R.layout.layout_basket_amount_dialog);
        AlertDialog dialog = dialogBuilder.create();
        Window window = dialog.getWindow();
        if (window != null && window.getAttributes() != null) {
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.windowAnimations = R.style.DialogTheme;
        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        // Views are looked up only after show(), once the layout given to setView is in place. The
        // image and the alpha overlay from that layout are hidden.
        final View alphaView = dialog.findViewById(R.id.alpha);
        final ImageView iv = dialog.findViewById(R.id.dialogIv);
        BelritoEditText et = dialog.findViewById(R.id.dialogEt);
        BelritoTextView cancelBtn = dialog.findViewById(R.id.dialogCancelBtn);
        BelritoTextView applyBtn = dialog.findViewById(R.id.dialogApplyBtn);
        iv.setVisibility(View.GONE);
        alphaView.setVisibility(View.GONE);
        et.setFont(context, AppUtils.getFont(context, TextStyle.DEFAULT.toString()));
        FontHelper.applyStyle(TextStyle.MEDIUM, context, applyBtn, context);
        cancelBtn.setFont(context, AppUtils.getFont(context, TextStyle.MEDIUM.toString()));

        // Allows only number input on a single line. The field, the dialog and the callback are
        // handed to QuantityConfirmClickListener below.
        et.setInputType(InputType.TYPE_CLASS_NUMBER);
        et.setSingleLine(true);
        et.setTextColor(context.getResources().getColor(R.color.text_gray));
        et.setHintTextColor(context.getResources().getColor(R.color.text_lgray));
        et.requestFocus();
        // Casts context to Activity to open the soft keyboard. A non-Activity context throws
        // ClassCastException here, after the dialog is already showing.
        AppUtils.showKeyboard((Activity) context);
        et.setHint(
                BelritoApplication.instance.getResources().getString(R.string.basket_enter_quantity));
        TextHelper.setText(BelritoApplication.instance.getResources(), R.string.button_title_apply, applyBtn);
        TextHelper.setText(BelritoApplication.instance.getResources(), R.string.button_title_cancel, cancelBtn);

        applyAccentButtonStyle(context, applyBtn);
        applyPrimaryButtonStyle(context, cancelBtn);

        applyBtn.setOnClickListener(new QuantityConfirmClickListener(this, et, dialog, quantityCallback));
        cancelBtn.setOnClickListener(new QuantityDialogCancelListener(this, et, dialog, 1));
    }

    /**
     * Shows a one-button dialog whose go-shopping label is left in resource case and is wired to
     * WebBackClickListener.
     */
    public void showDiscountDialog() {
        dialogBuilder = new BelritoAlertDialogBuilder(context,
                BelritoApplication.instance.getResources().getString(
                        R.string.chat_application_alert_title_discount),
                BelritoApplication.instance.getResources().getString(
                        R.string.chat_application_alert_message_discount),
                null,
                null, R.drawable.discount_icon, -1);
        dialogBuilder.show();
        applyDialogFonts(dialogBuilder, context);
        dialogBuilder.getOkButton().setText(
                BelritoApplication.instance.getResources().getString(
                        R.string.cart_button_title_go_shopping));
        applyAccentButtonStyle(context, dialogBuilder.getOkButton());
        dialogBuilder.getOkButton().setOnClickListener(new WebBackClickListener(this, 1));
        dialogBuilder.getOkButton().setVisibility(View.VISIBLE);
    }

    /**
     * Requires theme settings to exist, since a null result throws NullPointerException. It then
     * shows the prompt only when instant cart is enabled and context is set and is not a
     * CommonBasketActivity.
     */
    public void showInstantCartDialog() {
        if (RealmQueries.getThemeSettings(Realm.getDefaultInstance()).isInstantCartEnabled()) {

            if (context != null && !(context instanceof CommonBasketActivity)) {
                final AlertDialog.Builder dialogBuilder =
                        new AlertDialog.Builder(new ContextThemeWrapper(
                                context, R.style.DialogTheme));

                dialogBuilder.setView(R.layout.layout_instant_cart);
                final AlertDialog dialog = dialogBuilder.create();
                Window window = dialog.getWindow();
                if (window != null && window.getAttributes() != null) {
                    WindowManager.LayoutParams wlp = window.getAttributes();
                    wlp.windowAnimations = R.style.DialogTheme;
                }
                dialog.setCancelable(false);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.show();

                final ImageView iv = dialog.findViewById(R.id.giftDialogIv);
                final BelritoTextView goToCartBtn = dialog.findViewById(R.id.goToCartBtn);
                final BelritoTextView goToCartTv = dialog.findViewById(R.id.contentTv);
                final BelritoTextView titleTv = dialog.findViewById(R.id.titleTv);
                final BelritoTextView continueShoppingBtn = dialog.findViewById(R.id.continueBtn);
                FontHelper.applyStyle(TextStyle.DEFAULT, context, goToCartBtn, context);
                FontHelper.applyStyle(TextStyle.DEFAULT, context, continueShoppingBtn, context);
                FontHelper.applyStyle(TextStyle.DEFAULT, context, goToCartTv, context);
                FontHelper.applyStyle(TextStyle.MEDIUM, context, titleTv, context);
                dialog.findViewById(R.id.alpha).setVisibility(View.GONE);

                ImageRequestManager requestCreator =
                        ImageLoader.with(context);
                requestCreator.load(R.drawable.instant_cart_icon).into(iv);

                applyAccentButtonStyle(context, goToCartBtn);
                applyPrimaryButtonStyle(context, continueShoppingBtn);

                goToCartBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses first, then starts whichever activity class AppUtils resolves
                        // for "basket".
                        dialog.dismiss();
                        Class c = AppUtils.getActivityClass("basket", false);
                        Intent intent = new Intent(context, c);
                        context.startActivity(intent);
                    }
                });
                // Continue shopping only dismisses the dialog.
                continueShoppingBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Text and background colors come from ThemeSettings when present, else from the fixed hex
     * defaults. Both strings go through Color.parseColor, which throws IllegalArgumentException
     * for text it cannot parse, so stored settings must hold values such as "#RRGGBB". The
     * background color tints a rounded_bg drawable that becomes the button background.
     */
    public static void applyPrimaryButtonStyle(Context context, TextView themedButton) {
        String mainColor = "#F74962";
        ThemeSettings themeSettings = RealmQueries.getThemeSettings(Realm.getDefaultInstance());
        if(themeSettings != null)
            mainColor = themeSettings.getPrimaryButtonColor();
        String btnTextColor = themeSettings != null ? themeSettings.getPrimaryButtonTextColor() : "#FFFFFF";
        themedButton.setTextColor(Color.parseColor(btnTextColor));
        Drawable drawable =
                context.getResources().getDrawable(R.drawable.rounded_bg);
        AppUtils.setDrawableColor(drawable, Color.parseColor(mainColor));
        themedButton.setBackgroundDrawable(drawable);
    }

    /**
     * Works the same as applyPrimaryButtonStyle but reads the accent colors and uses its own
     * default background color.
     */
    public static void applyAccentButtonStyle(Context context, TextView themedButton) {
        String mainColor = "#29D093";
        ThemeSettings themeSettings = RealmQueries.getThemeSettings(Realm.getDefaultInstance());
        if(themeSettings != null)
            mainColor = themeSettings.getAccentButtonColor();
        String btnTextColor = themeSettings != null ? themeSettings.getAccentButtonTextColor() : "#FFFFFF";
        themedButton.setTextColor(Color.parseColor(btnTextColor));
        Drawable drawable =
                context.getResources().getDrawable(R.drawable.rounded_bg);
        AppUtils.setDrawableColor(drawable, Color.parseColor(mainColor));

        themedButton.setBackgroundDrawable(drawable);
    }

    /**
     * Builds a RatingDialog with threshold 3, the theme color as both primary and secondary color
     * and a listener that overrides nothing, then shows it.
     */
    public void showRatingDialog() {
        RatingDialog.Builder builder =
                new RatingDialog.Builder(context);
        builder.threshold = 3;
        builder.primaryColor = AppUtils.getThemeColor();
        builder.secondaryColor = AppUtils.getThemeColor();
        builder.listener = new RatingDialog.Builder.RatingListener() {
        };
        final RatingDialog ratingDialog = new RatingDialog(context, builder);
        ratingDialog.show();
    }

}
