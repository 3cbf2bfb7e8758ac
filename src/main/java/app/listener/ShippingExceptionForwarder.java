package app.listener;

import model.Customer;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.belrito.base.fragment.CommonShippingFragment;

import app.checkout.request.ResultListener;

import app.ui.callbacks.ShippingAccountTask;

import com.google.android.exoplayer2.util.ListenerSet;

// Each implemented callback casts the shared fields to the types it needs.
public final class ShippingExceptionForwarder implements ListenerSet.Event, ResultListener {
    public final Object first;
    public final Object second;

    public ShippingExceptionForwarder(Object first, Object second) {
        this.first=first;
        this.second=second;
    }

    @Override
    public void onResult(boolean success, Object[] objects) {
        CommonShippingFragment fragment = (CommonShippingFragment) this.first;
        Customer customer = (Customer) this.second;
        // A detached fragment has no activity, so the result is dropped.
        // ShippingAccountTask otherwise runs on the UI thread, at once if already there.
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(
                    new ShippingAccountTask(fragment,success,customer,objects));
        }

    }

    @Override
    public void invoke(Object listener) {
        // As an event, second holds an Exception rather than a Customer.
        AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) this.first;
        Exception exception = (Exception) this.second;
        ((AnalyticsListener) listener).onAudioSinkError(eventTime, exception);
    }
}
