package analytics;

import app.checkout.request.ResultCallback;
import model.Product;

public final class SaveAndNotifyRunnable implements Runnable
{
    public final Product item;
    public final ResultCallback callback;

    @Override
    public final void run() {
        SessionStore.saveProduct(this.item);
        this.callback.onCompleted(true, this.item);
    }

    public SaveAndNotifyRunnable(Product item, ResultCallback callback)
    {
        this.item = item;
        this.callback = callback;
    }
}
