package app.checkout.request;

import analytics.ListCallback;

/** Told when the fetched product has been saved; passes on whether that succeeded. */
public final class ProductSavedCallback implements ResultCallback {
    public final ListCallback done;

    public ProductSavedCallback(ListCallback done) {
        this.done = done;
    }

    @Override
    public void onResult(boolean success, Object... results) {
        done.onComplete(success);
    }
}
