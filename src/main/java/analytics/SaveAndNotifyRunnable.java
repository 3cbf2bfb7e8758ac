/*
 * A runnable that stores one product through RealmQueries.saveProduct and then hands that same
 * product to the callback with true.
 */
package analytics;

import app.checkout.request.ResultCallback;
import model.Product;

public final class SaveAndNotifyRunnable implements Runnable
{
    public final Product item;
    public final ResultCallback callback;

    @Override
    public final void run() {
        RealmQueries.saveProduct(this.item);
        this.callback.onResult(true, this.item);
    }

    public SaveAndNotifyRunnable(Product item, ResultCallback callback)
    {
        this.item = item;
        this.callback = callback;
    }
}
