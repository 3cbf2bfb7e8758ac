/*
 * Holds the dialog holder, the quantity field and the dialog. The constructor casts them from
 * plain objects, so an argument of the wrong type fails when the listener is built rather than at
 * the tap.
 */
package analytics;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;

import com.belrito.base.view.BelritoEditText;

/** Cancel of the quantity dialog (case 1, the one used): hides the keyboard of the field, then dismisses the dialog. */
public final class QuantityDialogCancelListener implements View.OnClickListener {
    public final DialogHolder dialogHolder;
    public final BelritoEditText editText;
    public final AlertDialog dialog;

    public QuantityDialogCancelListener(Object dialogHolder, Object editText, Object dialog, int type) {
        this.dialogHolder = (DialogHolder) dialogHolder;
        this.editText = (BelritoEditText) editText;
        this.dialog = (AlertDialog) dialog;
    }

    @Override
    public void onClick(View view) {
        // The input method service is looked up through the holder's context.
        InputMethodManager inputManager = (InputMethodManager) dialogHolder.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden before the dismiss, while the field is still part of the open
        // dialog's window.
        inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        dialog.dismiss();
    }
}
