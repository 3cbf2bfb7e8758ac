package activity.callbacks;

import com.belrito.base.fragment.CommonShippingFragment;

/** 1: the guest's address is kept (no checkout yet): the shipping step's form is done. */
public final class AddressSavedTask implements Runnable {
    public final CommonShippingFragment fragment;
    public final int action;

    public AddressSavedTask(CommonShippingFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void run() {
        fragment.addressSaved();
    }
}
