/*
 * Handles the result of an address request made from the review screen. The returned address is
 * copied field by field into a new mailing-address input, which is stored in slot 0 of the results
 * array. For a guest, a ShippingEvent("review") is then posted. For a logged-in user, the fragment
 * submits the review against the application's current checkout.
 */
package app.ui.callbacks;

import com.belrito.BelritoApplication;
import com.belrito.base.fragment.CommonReviewFragment;

import app.checkout.request.ResultListener;
import events.ShippingEvent;

public final class ReviewResultCallback implements ResultListener {
    public final CommonReviewFragment fragment;
    /**
     * Slot 0 receives the built input, so the array must have at least one element.
     */
    public final shopify.ShopifyModels.MailingAddressInput[] results;
    public final String productId;

    public ReviewResultCallback(CommonReviewFragment fragment, shopify.ShopifyModels.MailingAddressInput[] results, String productId) {
        this.fragment = fragment;
        this.results = results;
        this.productId = productId;
    }

    @Override
    public final void onResult(boolean success, Object[] args) {
        final CommonReviewFragment fragment = this.fragment;
        final shopify.ShopifyModels.MailingAddressInput[] results = this.results;
        final String productId = this.productId;

        // args[0] must be an Address. A failed or null result leaves the results array untouched.
        if (success && args != null) {
            shopify.ShopifyModels.MailingAddressInput input;
            shopify.ShopifyModels.Address address = (shopify.ShopifyModels.Address) args[0];
            input = new shopify.ShopifyModels.MailingAddressInput();
            // Only non-null fields are set, so a missing field stays at whatever the new input
            // holds by default; String.valueOf turns each value into text.
            if (address.getAddress1() != null) {
                input.address1 = graph.InputValue.of(String.valueOf(address.getAddress1()));
            }
            if (address.getAddress2() != null) {
                input.address2 = graph.InputValue.of(String.valueOf(address.getAddress2()));
            }
            if (address.getCity() != null) {
                input.city = graph.InputValue.of(String.valueOf(address.getCity()));
            }
            if (address.getCountry() != null) {
                input.country = graph.InputValue.of(String.valueOf(address.getCountry()));
            }
            if (address.getPhone() != null) {
                input.phone = graph.InputValue.of(String.valueOf(address.getPhone()));
            }
            if (address.getZip() != null) {
                input.zip = graph.InputValue.of(String.valueOf(address.getZip()));
            }
            if (address.getFirstName() != null) {
                input.firstName = graph.InputValue.of(String.valueOf(address.getFirstName()));
            }
            if (address.getLastName() != null) {
                input.lastName = graph.InputValue.of(String.valueOf(address.getLastName()));
            }
            results[0] = input;

            if (!fragment.isLoggedIn) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new ShippingEvent("review"));
            } else {
                shopify.ShopifyModels.Checkout checkout = BelritoApplication.instance.checkout;
                graph.GraphId checkoutId = checkout.getId();
                // The money input pairs the checkout's payment-due amount with the checkout's
                // currency code.
                shopify.ShopifyModels.MoneyInput updateInput = new shopify.ShopifyModels.MoneyInput(checkout.getPaymentDue().getAmount(), checkout.getCurrencyCode());
                // No review is submitted when the review text is empty, but the address has
                // already been stored in results.
                if (!fragment.reviewText.equals("")) {
                    fragment.submitReview(checkoutId, updateInput, productId, results[0]);
                }
            }
        }
    }
}
