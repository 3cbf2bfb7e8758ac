package actions;

import com.belrito.base.fragment.CommonShippingFragment;

import org.greenrobot.eventbus.EventBus;

import app.ui.callbacks.ShippingEnableTask;
import events.ShippingEvent;

/** Lambda holder. 3: the checkout took the shipping rate: the step is done and the checkout moves on to its review. */
public final class FragmentAction implements Runnable {
    public final Object target;
    public final int action;

    public FragmentAction(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public void run() {
        switch (action) {
            case 3:
            default:
                new ShippingEnableTask((CommonShippingFragment) target).run();
                EventBus.getDefault().post(new ShippingEvent("review"));
        }
    }
}
