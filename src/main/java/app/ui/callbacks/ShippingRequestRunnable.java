/*
 * Continues the shipping step after an earlier request. On success it builds an address-create
 * mutation from the access token and address input and sends it through the application's graph
 * client. The response goes to a MutationCallback, which is given a dispatcher holding the
 * fragment and customer. On failure it reports args to the fragment on the UI thread through
 * FragmentResultTask with kind 3.
 */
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

public final class ShippingRequestRunnable implements Runnable {
    public final CommonShippingFragment fragment;
    public final boolean success;
    public final shopify.ShopifyModels.MailingAddressInput addressInput;
    public final String accessToken;
    public final Customer customer;
    public final Object[] args;

    public ShippingRequestRunnable(CommonShippingFragment commonShippingFragment, boolean success, shopify.ShopifyModels.MailingAddressInput addressInput, String accessToken, Customer customer, Object[] args) {
        this.fragment = commonShippingFragment;
        this.success = success;
        this.addressInput = addressInput;
        this.accessToken = accessToken;
        this.customer = customer;
        this.args = args;
    }

    @Override
    public final void run() {
        Fragment fragment = this.fragment;
        boolean success = this.success;
        shopify.ShopifyModels.MailingAddressInput addressInput = this.addressInput;
        String accessToken = this.accessToken;
        Customer customer = this.customer;
        Object[] args = this.args;

        if (success) {
            // The mutation carries the shop id, the access token and the address input.
            shopify.ShopifyModels.Mutation mutation = shopify.ShopifyModels
                    .mutation(AppUtils.getAddressMutationDirectives(),
                            new AddressCreateForwarder(accessToken, addressInput));
            ShippingFragmentDispatcher hook = new ShippingFragmentDispatcher(fragment, customer);
            graphql.GraphCall call = BelritoApplication.instance.graphClient().mutateGraph(mutation);
            // The mutation object is passed to the callback along with the dispatcher, so both are
            // available when the response is handled.
            call.enqueue(new MutationCallback(mutation, hook));
        } else if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new FragmentResultTask(fragment, args, 3));
        }
    }
}
