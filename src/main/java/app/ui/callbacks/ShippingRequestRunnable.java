package app.ui.callbacks;

import androidx.fragment.app.Fragment;

import model.Customer;

import com.belrito.BelritoApplication;
import com.belrito.base.fragment.CommonShippingFragment;

import activity.callbacks.FragmentResultTask;
import app.listener.AddressCreateForwarder;
import app.listener.ShippingFragmentDispatcher;
import app.checkout.request.MutationCallback;
import analytics.AppUtils;

/**
 * On success, sends an address-create mutation for the shop. On failure, reports args on the UI
 * thread.
 */
public final class ShippingRequestRunnable implements Runnable {
    public final CommonShippingFragment fragment;
    public final boolean flag;
    public final shopify.ShopifyModels.MailingAddressInput item;
    public final String url;
    public final Customer callback;
    public final Object[] args;

    public ShippingRequestRunnable(CommonShippingFragment commonShippingFragment, boolean success, shopify.ShopifyModels.MailingAddressInput addressInput, String url, Customer customer, Object[] args) {
        this.fragment = commonShippingFragment;
        this.flag = success;
        this.item = addressInput;
        this.url = url;
        this.callback = customer;
        this.args = args;
    }

    @Override
    public final void run() {
        Fragment fragment = this.fragment;
        boolean success = this.flag;
        shopify.ShopifyModels.MailingAddressInput addressInput = this.item;
        String url = this.url;
        Customer customer = this.callback;
        Object[] args = this.args;

        if (success) {
            // The mutation carries the shop id, the url and the address input.
            shopify.ShopifyModels.Mutation mutation = shopify.ShopifyModels
                    .mutation(AppUtils.getShopId(),
                            new AddressCreateForwarder(url, addressInput));
            // The fragment and customer are bound here for handling the mutation response.
            ShippingFragmentDispatcher hook = new ShippingFragmentDispatcher(fragment, customer);
            // The returned call must be a GraphCall for the callback to be attached.
            graphql.GraphCall call = BelritoApplication.instance.graphClient().mutateGraph(mutation);
            ((graphql.GraphCall) call)
                    .enqueue(new MutationCallback(mutation, hook));
        } else if (fragment.getActivity() != null) {
            // Failure is reported only while the fragment is still attached.
            fragment.getActivity().runOnUiThread(new FragmentResultTask(fragment, args, 3));
        }
    }
}
