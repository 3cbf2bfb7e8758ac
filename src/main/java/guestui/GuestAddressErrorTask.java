package guestui;

import addressui.AddressErrorTask;

/** An edited address was refused: its warning, as AddressErrorTask's, and the form may save again. */
public final class GuestAddressErrorTask extends AddressErrorTask {
    public GuestAddressErrorTask(Object target, Object[] args, int type) {
        super(target, args, SHIPPING_SAVE_FAILED);
    }
}
