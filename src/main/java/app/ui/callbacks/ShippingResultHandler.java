package app.ui.callbacks;

import android.os.Handler;
import android.os.Looper;

import com.belrito.base.fragment.CommonShippingFragment;

import app.checkout.request.ResultCallback;
import app.checkout.request.CompletionCheckTask;
import app.checkout.request.RequestCoordinator;

/**
 * ResultCallback that hands the result to a shipping fragment or a RequestCoordinator, depending on kind.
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
        // RequestCoordinator, or the cast throws.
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
                RequestCoordinator coordinator = (RequestCoordinator) target;
                // The main looper is used here, so this path does not need an activity.
                new Handler(Looper.getMainLooper()).post(
                        new CompletionCheckTask(coordinator, success, args));
                return;
        }
    }
}
