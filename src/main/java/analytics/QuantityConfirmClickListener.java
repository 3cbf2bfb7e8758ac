package analytics;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;

import com.belrito.base.view.BelritoEditText;

/**
 * Confirm button for a quantity dialog. Empty input, text that does not parse as an int, and
 * values below 1 are all ignored, so the dialog stays open: "0" or "abc" do nothing.
 */
public final class QuantityConfirmClickListener implements View.OnClickListener {
    public final DialogHolder owner;
    public final BelritoEditText input;
    public final AlertDialog dialog;
    public final QuantityListener callback;

    @Override
    public final void onClick(View view) {
        if (!TextUtils.isEmpty(input.getText().toString())) {
            try {
                int qty = Integer.parseInt(input.getText().toString());
                // For a valid entry such as "3", the keyboard is hidden while the input still has
                // its window token, then the dialog is dismissed and 3 is passed to the callback.
                if (qty >= 1) {
                    InputMethodManager inputManager = (InputMethodManager) ((Activity) owner.context).getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
                    dialog.dismiss();
                    callback.onQuantitySelected(qty);
                }
            } catch (Exception e) {
            }
        }
    }

    public QuantityConfirmClickListener(DialogHolder dialogHolder, BelritoEditText editText, AlertDialog alertDialog, QuantityListener quantityListener) {
        this.owner = dialogHolder;
        this.input = editText;
        this.dialog = alertDialog;
        this.callback = quantityListener;
    }
}
