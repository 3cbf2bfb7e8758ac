package d8;

import addressui.AddressErrorTask;

/** The checkout was not ready for a customer's new address: the warning, as AddressErrorTask's. */
public final class FragmentResultTask extends AddressErrorTask {
    public FragmentResultTask(Object target, Object[] args, int type) {
        super(target, args, SHIPPING_SAVE_FAILED);
    }
}
