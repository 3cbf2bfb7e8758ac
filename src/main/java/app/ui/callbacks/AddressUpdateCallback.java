package app.ui.callbacks;

import com.belrito.BelritoApplication;
import com.belrito.base.fragment.CommonShippingFragment;

import org.greenrobot.eventbus.EventBus;

import addressui.AddressErrorTask;
import app.checkout.request.ResultListener;
import events.ShippingEvent;
import shopify.ShopifyModels;

/**
 * The checkout took the shipping address (args[0]): it becomes the app's shipping address and the
 * checkout moves on to the shipping step. A failure shows its warning, and the user can save again.
 */
public final class AddressUpdateCallback implements ResultListener {
    public final CommonShippingFragment fragment;
    public final Object[] args;

    public AddressUpdateCallback(CommonShippingFragment fragment, Object[] args) {
        this.fragment = fragment;
        this.args = args;
    }

    @Override
    public void onResult(boolean success, Object... results) {
        if (success) {
            BelritoApplication.instance.shippingAddress = (ShopifyModels.Address) args[0];
            EventBus.getDefault().post(new ShippingEvent("shipping"));
        } else if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new AddressErrorTask(fragment, results, AddressErrorTask.SHIPPING_SAVE_FAILED));
        }
    }
}
