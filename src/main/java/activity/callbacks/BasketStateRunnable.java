package activity.callbacks;

import android.view.View;

import com.belrito.base.activity.CommonBasketActivity;

import analytics.AlertDialogHelper;
import com.belrito.R;

/**
 * A discount code (discount true) or a gift card (false) was applied to the basket's checkout: the
 * basket shows the new amounts and clears the code; a refused code is said to be not valid.
 */
public final class BasketStateRunnable implements Runnable {
    public final CommonBasketActivity activity;
    public final boolean success;
    public final boolean discount;

    public BasketStateRunnable(CommonBasketActivity activity, boolean success, boolean discount) {
        this.activity = activity;
        this.success = success;
        this.discount = discount;
    }

    @Override
    public void run() {
        activity.loadingView.setVisibility(View.GONE);
        if (success) {
            (discount ? activity.discountInput : activity.giftCardInput).setText("");
            activity.showCheckout();
        } else {
            new AlertDialogHelper(activity).showWarningDialog(activity.getString(discount
                    ? R.string.basket_discount_invalid : R.string.basket_gift_card_invalid), null, null, false);
        }
    }
}
