package handlers;

import addressui.AddressErrorTask;

/** The shipping rate could not be chosen: its warning, as AddressErrorTask's. */
public final class ShippingErrorTask extends AddressErrorTask {
    public ShippingErrorTask(Object target, Object[] args, int type) {
        super(target, args, SHIPPING_SAVE_FAILED);
    }
}
