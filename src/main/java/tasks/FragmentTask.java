package tasks;

import com.belrito.base.fragment.CommonShippingFragment;

/** Lambda holder. 5: the checkout has the shipping step's address: its rates show. */
public final class FragmentTask implements Runnable {
    public final Object target;
    public final int action;

    public FragmentTask(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public void run() {
        switch (action) {
            case 5:
            default:
                ((CommonShippingFragment) target).refreshShipping();
        }
    }
}
