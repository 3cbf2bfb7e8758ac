package activity.callbacks;

import events.ShippingStepEvent;
import org.greenrobot.eventbus.EventBus;

/** 2: the checkout page's pickup delivery was chosen: the screens are told (ShippingStepEvent "pickup"). */
public final class DeliveryPickupRunnable implements Runnable {
    public final Object source;
    public final int action;

    public DeliveryPickupRunnable(Object source, int action) {
        this.source = source;
        this.action = action;
    }

    @Override
    public void run() {
        EventBus.getDefault().post(new ShippingStepEvent("pickup"));
    }
}
