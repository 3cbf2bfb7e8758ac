package app.checkout.request;

import android.app.Activity;

import com.belrito.base.fragment.CommonOrderFragment;

import analytics.TranslationRequests;
import analytics.TranslationSettings;
import app.ui.callbacks.OrderResultCallback;
import app.ui.callbacks.ViewHideTask;
import graphql.CallResult;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import shopify.ShopifyModels;

/**
 * Handles the reply to the customer's orders: the order list goes to the screen (OrderResultCallback).
 * An error, or no customer for the token, only hides the screen's progress.
 */
public final class CustomerOrdersHandler implements Function1 {
    public final CommonOrderFragment fragment;

    public CustomerOrdersHandler(CommonOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object reply) {
        CallResult result = (CallResult) reply;
        ShopifyModels.Customer customer = Replies.failure(result, null) == null
                ? ((ShopifyModels.QueryRoot) Replies.data(result)).getCustomer() : null;
        if (customer != null && customer.getOrders() != null) {
            ShopifyModels.OrderConnection orders = customer.getOrders();
            // Where the app's language is not the store's, the order lines' titles are translated first.
            OrderResultCallback show = new OrderResultCallback(fragment, orders);
            if (TranslationSettings.isEnabled()) {
                TranslationRequests.translateOrders(orders.getEdges(), show);
            } else {
                show.onResult(true, orders.getEdges());
            }
        } else {
            RequestReport.reportRequest("customerOrders", result, "Shopify", "customerOrders", null);
            Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new ViewHideTask(fragment, 0));
            }
        }
        return Unit.INSTANCE;
    }
}
