package app.ui.callbacks;

import com.belrito.base.fragment.CommonShippingFragment;

import app.checkout.request.ResultListener;
import model.Customer;

public final class ShippingUpdateCallback implements ResultListener {

    public final CommonShippingFragment fragment;
    public final Customer customer;

    public ShippingUpdateCallback(CommonShippingFragment fragment, Customer customer) {
        this.fragment = fragment;
        this.customer = customer;
    }

    @Override
    public void onResult(boolean success, Object[] args) {
        CommonShippingFragment fragment = this.fragment;
        Customer customer = this.customer;
        // Forwards the result and captured customer to a ShippingGuestTask on the UI thread.
        // A detached fragment has no activity, so the result is dropped.
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new ShippingGuestTask(fragment, success, customer, args));
        }
    }
}
