package dialogs;

import addressui.AddressErrorTask;

/** The checkout did not take the saved address: the warning, as AddressErrorTask's, and the form may save again. */
public final class ErrorDialogTask extends AddressErrorTask {
    public ErrorDialogTask(Object target, Object[] args, int type) {
        super(target, args, SHIPPING_SAVE_FAILED);
    }
}
