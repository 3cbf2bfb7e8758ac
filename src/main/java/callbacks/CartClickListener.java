/*
 * Opens the basket screen from either home's cart button; the screen's class comes from
 * AppUtils.getActivityClass with the key "basket".
 */
package callbacks;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import analytics.AppUtils;

/** The homes' cart button (5: drawer home, 2: tab home): opens the basket. */
public class CartClickListener implements View.OnClickListener {
    public final Object target;
    public final int action;

    public CartClickListener(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 2:
            case 5:
                // Target must be a Context, which both builds the intent and starts it; any other
                // action value does nothing.
                Context context = (Context) target;
                context.startActivity(new Intent(context, AppUtils.getActivityClass("basket", false)));
                break;
        }
    }
}
