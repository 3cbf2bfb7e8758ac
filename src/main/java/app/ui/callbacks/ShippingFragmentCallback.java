/*
 * Dispatches shipping results for a CommonShippingFragment by kind. Kind 0 handles a saved
 * address: on success it either queues a checkout update or stores the address on the app
 * checkout, runs a FragmentTask on the UI thread and posts a ShippingEvent; on failure it posts
 * ShippingSaveFailedRunnable. Every other kind runs FragmentAction followed by the same event on
 * success, or FragmentResultTask with the error arguments on failure.
 */
package app.ui.callbacks;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.belrito.BelritoApplication;
import com.belrito.base.fragment.CommonShippingFragment;

import actions.FragmentAction;
import activity.callbacks.FragmentResultTask;
import app.checkout.request.CheckoutService;
import app.checkout.request.ResultListener;
import events.ShippingEvent;
import org.greenrobot.eventbus.EventBus;
import shopify.ShopifyModels;
import tasks.FragmentTask;

/**
 * Consolidated ResultListener for shipping fragment callbacks.
 */
public final class ShippingFragmentCallback implements ResultListener {

    public final int kind;
    public final CommonShippingFragment fragment;

    public ShippingFragmentCallback(CommonShippingFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onResult(boolean success, Object[] args) {
        switch (kind) {
            case 0: {
                CommonShippingFragment fragment = this.fragment;
                if (success) {
                    // When a checkout is needed, the service is initialised before the query is
                    // enqueued and the follow-up is left to CheckoutUpdatedListener with kind 4;
                    // no event is posted here.
                    if (fragment.needsCheckout()) {
                        CheckoutService.init();
                        CheckoutService.enqueue(fragment.buildCheckoutQuery(), new CheckoutUpdatedListener(fragment, 4));
                    } else {
                        // args[0] must be the saved ShopifyModels.Address.
                        BelritoApplication.instance.checkout.setShippingAddress((ShopifyModels.Address) args[0]);
                        if (fragment.getActivity() != null) {
                            fragment.getActivity().runOnUiThread(new FragmentTask(fragment, 5));
                        }
                        EventBus.getDefault().post(new ShippingEvent("shipping"));
                    }
                } else {
                    // The failure path reads the fragment's activity field rather than calling
                    // getActivity().
                    Activity activity = fragment.activity;
                    if (activity != null) {
                        activity.runOnUiThread(new ShippingSaveFailedRunnable(fragment, 1));
                    }
                }
                return;
            }
            default: {
                Fragment fragment = this.fragment;
                if (success) {
                    if (fragment.getActivity() != null) {
                        fragment.getActivity().runOnUiThread(new FragmentAction(fragment, 3));
                    }
                    EventBus.getDefault().post(new ShippingEvent("shipping"));
                } else if (fragment.getActivity() != null) {
                    fragment.getActivity().runOnUiThread(new FragmentResultTask(fragment, args, 1));
                }
                return;
            }
        }
    }
}
