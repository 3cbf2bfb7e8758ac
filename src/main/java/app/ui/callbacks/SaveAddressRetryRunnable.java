package app.ui.callbacks;

import com.belrito.base.fragment.CommonShippingFragment;

/** Lambda holder. 3: the no-internet dialog's try again on the shipping form: the address is saved again. */
public final class SaveAddressRetryRunnable implements Runnable {
    public final Object target;
    public final int action;

    public SaveAddressRetryRunnable(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public void run() {
        switch (action) {
            case 3:
            default:
                ((CommonShippingFragment) target).saveAddress();
        }
    }
}
