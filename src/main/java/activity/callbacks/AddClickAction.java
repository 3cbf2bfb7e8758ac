package activity.callbacks;

import android.content.Intent;
import android.view.View;

import com.belrito.base.activity.CommonCheckoutActivity;
import com.belrito.base.activity.CommonChooseAdressActivity;

/** The address chooser's add row: the shipping form opens, and returns to the chooser once saved. */
public final class AddClickAction implements View.OnClickListener {
    public final CommonChooseAdressActivity activity;
    public final int kind;

    public AddClickAction(CommonChooseAdressActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, CommonCheckoutActivity.class).putExtra("step", "address")
                .putExtra("returnOnSave", true).putExtra("from", activity.from));
    }
}
