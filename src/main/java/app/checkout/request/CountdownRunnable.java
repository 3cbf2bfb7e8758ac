/*
 * Advances a shared batch counter by one; when the counter reaches the expected total, completes
 * the ListCallback with true.
 */
package app.checkout.request;

import com.belrito.BelritoApplication;

import java.util.concurrent.atomic.AtomicInteger;

import analytics.ListCallback;

public final class CountdownRunnable implements Runnable {
    public final AtomicInteger counter;
    public final boolean success;
    public final int total;
    public final ListCallback done;

    public CountdownRunnable(AtomicInteger counter, boolean success, int total, ListCallback done) {
        this.counter = counter;
        this.success = success;
        this.total = total;
        this.done = done;
    }

    @Override
    public final void run() {
        AtomicInteger atomicInteger = this.counter;
        boolean success = this.success;
        int total = this.total;
        ListCallback listCallback = this.done;
        // The increment happens before the comparison, so with a total of 3 only the run that
        // brings the counter to 3 completes; earlier runs do nothing else.
        atomicInteger.getAndIncrement();
        if (success) {
            if (atomicInteger.get() == total) {
                BelritoApplication.instance.onProductsUpdated();
                listCallback.onComplete(true);
            }
        } else if (atomicInteger.get() == total) {
            listCallback.onComplete(true);
        }
    }
}
