package activity.callbacks;

import com.belrito.base.activity.CommonBasketActivity;

/**
 * A checkout attribute the basket set (CheckoutService.updateCheckoutAttribute) was saved on the
 * checkout: the basket keeps its value under its key.
 */
public final class BasketUpdateRunnable implements Runnable {
    public final CommonBasketActivity activity;
    public final String name;
    public final String value;

    public BasketUpdateRunnable(CommonBasketActivity activity, String name, String value) {
        this.activity = activity;
        this.name = name;
        this.value = value;
    }

    @Override
    public void run() {
        activity.checkoutAttributes.put(name, value);
    }
}
