package common;

/** Told whether the user confirmed a dialog. */
public interface ConfirmationListener {
    void onConfirm(boolean confirmed);
}
