/*
 * The UI-thread step of state selection: it writes the chosen state name from args[0] into the
 * shipping fragment's state field, reached through the callback, then closes the picker dialog.
 */
package app.ui.callbacks;

import androidx.appcompat.app.AlertDialog;

public final class SetTextAndDismissTask implements Runnable {
    public final StateSelectCallback callback;
    public final Object[] args;
    public final AlertDialog dialog;

    public SetTextAndDismissTask(StateSelectCallback callback, Object[] args, AlertDialog dialog) {
        this.callback = callback;
        this.args = args;
        this.dialog = dialog;
    }

    public final void run() {
        this.callback.fragment.stateEditText.setText((String) this.args[0]);
        dialog.dismiss();
    }
}
