package listener;

import android.app.Activity;
import android.app.AlertDialog;

import app.listener.DialogCallback;

/** The drawer home's name for DialogCallback: closes the dialog and rebuilds the screen. */
public final class DialogShowCallback extends DialogCallback {
    public DialogShowCallback(Activity activity, AlertDialog dialog) {
        super(activity, dialog);
    }
}
