package app.ui.callbacks;

import com.belrito.BelritoApplication;
import com.belrito.base.fragment.CommonShippingFragment;

import java.util.ArrayList;

import analytics.EventTracker;
import app.checkout.request.CheckoutService;
import app.checkout.request.ResultListener;
import dialogs.ErrorDialogTask;
import queries.NodeQuery;

import activity.callbacks.AddressSavedTask;
import events.ShippingEvent;
import org.greenrobot.eventbus.EventBus;

/**
 * Handles the result of saving a shipping address and defines the nodes query for a list of ids.
 */
public final class ShippingOrderCallback implements ResultListener, shopify.ShopifyModels.QueryRootQueryDefinition {
    public final Object target;

    public ShippingOrderCallback(Object target) {
        this.target = target;
    }

    @Override
    public void onResult(boolean success, Object[] results) {
        CommonShippingFragment fragment = (CommonShippingFragment) target;
        if (success) {
            // results[0] must be the saved address. It is tracked before either branch runs.
            EventTracker.getInstance().trackNewAddress((shopify.ShopifyModels.Address) results[0]);
            // With a checkout in progress, the address goes through the checkout query with
            // retries. Otherwise it is stored as the app's shipping address and the UI is updated
            // directly.
            if (fragment.hasCheckout()) {
                CheckoutService.buildCurrentCheckoutQuery();
                CheckoutService.enqueueWithRetry(fragment.getSafeContext(), new CheckoutUpdatedListener(fragment, 4));
            } else {
                BelritoApplication.instance.shippingAddress = (shopify.ShopifyModels.Address) results[0];
                if (fragment.getActivity() != null) {
                    fragment.getActivity().runOnUiThread(new AddressSavedTask(fragment, 1));
                }
                EventBus.getDefault().post(new ShippingEvent("shipping"));
            }
        } else if (fragment.hostActivity != null) {
            fragment.hostActivity.runOnUiThread(new ErrorDialogTask(fragment, results, 2));
        }
    }


    @Override
    public void define(shopify.ShopifyModels.Query query) {
        query.nodes((ArrayList) target, NodeQuery.INSTANCE);
    }
}
