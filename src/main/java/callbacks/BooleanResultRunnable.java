package callbacks;

import analytics.BooleanCallback;

/** Hands a result to a callback, on the thread that runs this. */
public final class BooleanResultRunnable implements Runnable {
    public final boolean success;
    public final BooleanCallback callback;

    public BooleanResultRunnable(boolean success, BooleanCallback callback) {
        this.success = success;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onResult(success);
    }
}
