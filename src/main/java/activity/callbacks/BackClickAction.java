package activity.callbacks;

import android.view.View;

import com.belrito.base.activity.CommonChooseAdressActivity;

/** The address chooser's back button on the review and account paths: the chooser closes with no address. */
public final class BackClickAction implements View.OnClickListener {
    public final CommonChooseAdressActivity activity;
    public final int kind;

    public BackClickAction(CommonChooseAdressActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
