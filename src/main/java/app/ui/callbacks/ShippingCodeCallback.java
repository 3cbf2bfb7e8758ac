/*
 * Handles the result of a shipping request tied to an optional code. On success it refreshes
 * shipping when no code was given and applies the code otherwise. On failure it posts a
 * ShippingErrorTask with the error arguments to the UI thread.
 */
package app.ui.callbacks;

import com.belrito.base.fragment.CommonShippingFragment;

import app.checkout.request.ResultListener;
import handlers.ShippingErrorTask;

public final class ShippingCodeCallback implements ResultListener {

    public final CommonShippingFragment fragment;
    public final String code;

    public ShippingCodeCallback(CommonShippingFragment fragment, String code) {
        this.fragment = fragment;
        this.code = code;
    }

    @Override
    public void onResult(boolean success, Object[] args) {
        CommonShippingFragment fragment = this.fragment;
        String code = this.code;
        // The success branches run on the calling thread; only the error path switches to the UI
        // thread.
        if (success) {
            if (code == null) {
                fragment.refreshShipping();
            } else {
                fragment.applyShippingCode(code);
            }
        } else if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new ShippingErrorTask(fragment, args, 2));
        }
    }
}
