package analytics;

/** Cancel of the error dialog (case 3). The case used: dismiss the dialog. */
public final class ErrorDialogCancelListener extends SuccessClickListener {

    public ErrorDialogCancelListener(Object dialogHolder, int type) {
        super((DialogHolder) dialogHolder, null);
    }
}
