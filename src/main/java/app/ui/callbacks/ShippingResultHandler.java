package app.ui.callbacks;

import android.os.Handler;
import android.os.Looper;

import com.belrito.base.fragment.CommonShippingFragment;

import app.checkout.request.ResultCallback;
import app.checkout.request.ThreadResultTask;
import app.checkout.request.ThreadUtil;

/**
 * ResultCallback that hands the result to a shipping fragment or a ThreadUtil, depending on kind.
 */
public final class ShippingResultHandler implements ResultCallback {

    public final int kind;
    public final Object target;

    public ShippingResultHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onResult(boolean success, Object[] args) {
        // kind 0 requires target to be a CommonShippingFragment. Any other kind requires a
        // ThreadUtil, or the cast throws.
        switch (kind) {
            case 0:
                CommonShippingFragment fragment = (CommonShippingFragment) target;
                // A detached fragment has no activity, so the result is dropped.
                if (fragment.getActivity() != null) {
                    fragment.getActivity().runOnUiThread(
                            new LocalPickupTask(fragment, success, args, 0));
                }
                return;
            default:
                ThreadUtil util = (ThreadUtil) target;
                // The main looper is used here, so this path does not need an activity.
                new Handler(Looper.getMainLooper()).post(
                        new ThreadResultTask(util, success, args));
                return;
        }
    }
}
