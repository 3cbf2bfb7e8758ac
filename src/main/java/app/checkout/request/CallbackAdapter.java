/*
 * Adapts a ListCallback to the ResultCallback interface, forwarding only the success flag and
 * dropping any extra values.
 */
package app.checkout.request;

import androidx.annotation.Nullable;

import analytics.ListCallback;

public class CallbackAdapter implements ResultCallback {
    public final ListCallback listener;

   public CallbackAdapter(ListCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(boolean result, @Nullable Object... values) {
        listener.onComplete(result);
    }
}
