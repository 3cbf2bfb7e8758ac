package app.ui.callbacks;

import com.belrito.base.fragment.CommonShippingFragment;

import app.checkout.request.ResultListener;
import model.Customer;

public final class ShippingUpdateCallback implements ResultListener {

    public final CommonShippingFragment fragment;
    public final Customer state;

    public ShippingUpdateCallback(CommonShippingFragment fragment, Customer state) {
        this.fragment = fragment;
        this.state = state;
    }

    @Override
    public void onResult(boolean success, Object[] args) {
        CommonShippingFragment fragment = this.fragment;
        Customer state = this.state;
        // Forwards the result and captured customer state to a ShippingGuestTask on the UI thread.
        // A detached fragment has no activity, so the result is dropped.
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new ShippingGuestTask(fragment, success, state, args));
        }
    }
}
