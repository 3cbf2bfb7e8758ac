package activity.callbacks;

import android.view.View;

import com.belrito.base.activity.CommonChooseAdressActivity;

/** The chooser's shipping section: delivery by shipping (deliveryType 0); the addresses show. */
public final class ShippingClickAction implements View.OnClickListener {
    public final CommonChooseAdressActivity activity;
    public final int kind;

    public ShippingClickAction(CommonChooseAdressActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        activity.showDelivery(0);
    }
}
