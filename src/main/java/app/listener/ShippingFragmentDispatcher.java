package app.listener;

import model.Customer;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.belrito.base.fragment.CommonShippingFragment;

import app.checkout.request.ResultListener;

import app.ui.callbacks.ShippingRunnable;

import com.google.android.exoplayer2.util.ListenerSet;

// Each implemented callback casts the shared fields to the types it needs.
public final class ShippingFragmentDispatcher implements ListenerSet.Event, ResultListener {
    public final Object first;
    public final Object second;

    public ShippingFragmentDispatcher(Object first, Object second) {
        this.first=first;
        this.second=second;
    }

    @Override
    public void onResult(boolean success, Object[] objects) {
        CommonShippingFragment fragment = (CommonShippingFragment) this.first;
        Customer customer = (Customer) this.second;

        // A detached fragment has no activity, so the result is dropped.
        // runOnUiThread runs ShippingRunnable at once on the UI thread, else queues it.
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(
                    new ShippingRunnable(fragment,success,customer,objects));
        }

    }

    @Override
    public void invoke(Object listener) {
        // As an event, first is an event time and second a Player.Commands.
        AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) this.first;
        Player.Commands commands = (Player.Commands) this.second;
        ((AnalyticsListener) listener).onAvailableCommandsChanged(eventTime, commands);
    }
}
