/*
 * Continues an address save once an earlier step has reported back. With a token and a success
 * flag, it sends a GraphQL address-update mutation built from the stored access token, the
 * fragment's current address and the new address input. Otherwise ShippingUiUpdater in mode 1
 * shows the results. The token field only gates the branch; the mutation itself uses accessToken,
 * and the customer is passed on for the next step.
 */
package app.ui.callbacks;

import com.belrito.BelritoApplication;
import com.belrito.base.fragment.CommonShippingFragment;

import analytics.AppUtils;
import app.checkout.request.AddressUpdateQuery;
import app.checkout.request.AddressUpdateHandler;
import model.Customer;
import graphql.GraphCall;
import shopify.ShopifyModels;

public final class ShippingRetryTask implements Runnable {
    public final CommonShippingFragment fragment;
    public final String token;
    public final boolean success;
    public final ShopifyModels.MailingAddressInput addressInput;
    public final String accessToken;
    public final Customer customer;
    public final Object[] results;

    public ShippingRetryTask(CommonShippingFragment fragment, String token, boolean success,
            ShopifyModels.MailingAddressInput addressInput, String accessToken, Customer customer,
            Object[] results) {
        this.fragment = fragment;
        this.token = token;
        this.success = success;
        this.addressInput = addressInput;
        this.accessToken = accessToken;
        this.customer = customer;
        this.results = results;
    }

    @Override
    public final void run() {
        CommonShippingFragment fragment = this.fragment;
        String token = this.token;
        boolean success = this.success;
        ShopifyModels.MailingAddressInput addressInput = this.addressInput;
        String accessToken = this.accessToken;
        Customer customer = this.customer;
        Object[] results = this.results;
        // Only a non-null token with a successful result sends the address update, the result going
        // to ShippingUpdateCallback. Otherwise the results are shown on the UI thread, and nothing
        // happens if the fragment is detached.
        if (token != null && success) {
            // The mutation uses the application's mutation context and reads
            // fragment.currentAddress when it is built, so that field must already hold the
            // address being edited.
            ShopifyModels.Mutation customerRequest = ShopifyModels.mutation(AppUtils.getMutationContext(),
                    new AddressUpdateQuery(accessToken,
                            fragment.currentAddress, addressInput));
            ShippingUpdateCallback callback = new ShippingUpdateCallback(fragment, customer);
            GraphCall loader = BelritoApplication.instance.graphClient().mutateGraph(customerRequest);
            AddressUpdateHandler mutationCallback = new AddressUpdateHandler(customerRequest, callback);
            // Enqueuing returns at once. The response later passes from AddressUpdateHandler to
            // ShippingUpdateCallback, which holds this fragment and customer.
            loader.enqueue(mutationCallback);
        } else if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new ShippingUiUpdater(fragment, results,  1));
        }
    }
}
