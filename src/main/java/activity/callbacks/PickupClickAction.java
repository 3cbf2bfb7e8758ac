package activity.callbacks;

import android.view.View;

import com.belrito.base.activity.CommonChooseAdressActivity;

/** The chooser's pickup section: delivery by local pickup (deliveryType 1); the pickup locations show. */
public final class PickupClickAction implements View.OnClickListener {
    public final CommonChooseAdressActivity activity;
    public final int kind;

    public PickupClickAction(CommonChooseAdressActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        activity.showDelivery(1);
    }
}
