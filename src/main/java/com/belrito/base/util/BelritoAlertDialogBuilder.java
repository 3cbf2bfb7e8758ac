package com.belrito.base.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.belrito.base.R;
import com.belrito.base.view.BelritoButton;
import com.belrito.base.view.BelritoTextView;

/**
 * The app's alert: an icon, a title, a message and up to three buttons (cancel, neutral, OK) in
 * one row. The views exist from construction; {@link #show()} puts them in a dialog on screen.
 * Buttons start hidden, except OK and cancel when given a text.
 */
public class BelritoAlertDialogBuilder {
    /** The dialog on screen; set by show(). */
    public AlertDialog dialog;
    public final BelritoTextView titleTv;
    public final BelritoTextView messageTv;
    /** The row holding the buttons. */
    public final LinearLayout buttonLayout;
    public final ImageView iconIv;

    private final Context context;
    private final View contentView;
    private final BelritoButton okButton;
    private final BelritoButton cancelButton;
    private final BelritoButton neutralButton;

    /**
     * @param okText     text of a visible OK button, or null for none yet
     * @param cancelText text of a visible cancel button, or null for none yet
     * @param icon       drawable resource of the icon
     * @param iconTint   colour the icon is tinted with, or -1 to keep its own colours
     */
    public BelritoAlertDialogBuilder(Context context, String title, String message,
                                     String okText, String cancelText, int icon, int iconTint) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.belrito_alert_dialog, null);
        iconIv = contentView.findViewById(R.id.alertIconIv);
        titleTv = contentView.findViewById(R.id.titleTv);
        messageTv = contentView.findViewById(R.id.messageTv);
        buttonLayout = contentView.findViewById(R.id.buttonLayout);
        okButton = contentView.findViewById(R.id.alertOkBtn);
        cancelButton = contentView.findViewById(R.id.alertCancelBtn);
        neutralButton = contentView.findViewById(R.id.alertNeutralBtn);

        iconIv.setImageResource(icon);
        if (iconTint != -1) {
            iconIv.setColorFilter(iconTint, PorterDuff.Mode.SRC_IN);
        }
        titleTv.setText(title);
        messageTv.setText(message);
        if (okText != null) {
            okButton.setText(okText);
            okButton.setVisibility(View.VISIBLE);
        }
        if (cancelText != null) {
            cancelButton.setText(cancelText);
            cancelButton.setVisibility(View.VISIBLE);
        }
    }

    /** Shows the alert. */
    public void show() {
        dialog = new AlertDialog.Builder(context).setView(contentView).create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
    }

    public BelritoButton getOkButton() {
        return okButton;
    }

    public BelritoButton getCancelButton() {
        return cancelButton;
    }

    public BelritoButton getNeutralButton() {
        return neutralButton;
    }
}
