package app.ui.callbacks;

import com.belrito.base.fragment.CommonShippingFragment;

/** Lambda holder. 1: the shipping step's address was not taken: the form may save again (ShippingDelayedTask). */
public final class ShippingSaveFailedRunnable implements Runnable {
    public final Object target;
    public final int action;

    public ShippingSaveFailedRunnable(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public void run() {
        switch (action) {
            case 1:
            default:
                new ShippingDelayedTask((CommonShippingFragment) target, 1).run();
        }
    }
}
