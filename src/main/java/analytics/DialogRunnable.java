package analytics;

/** Runs a dialog button's action after the dialog has closed, if there is one. */
public class DialogRunnable implements Runnable {
    public final DialogHolder dialogHolder;
    public final Runnable action;

    public DialogRunnable(DialogHolder dialogHolder, Runnable action) {
        this.dialogHolder = dialogHolder;
        this.action = action;
    }

    @Override
    public void run() {
        if (action != null) {
            action.run();
        }
    }
}
