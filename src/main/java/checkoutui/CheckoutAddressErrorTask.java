package checkoutui;

import addressui.AddressErrorTask;

/** The checkout's new address was refused: its warning, as AddressErrorTask's, and the form may save again. */
public final class CheckoutAddressErrorTask extends AddressErrorTask {
    public CheckoutAddressErrorTask(Object target, Object[] args, int type) {
        super(target, args, SHIPPING_SAVE_FAILED);
    }
}
