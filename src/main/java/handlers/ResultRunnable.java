package handlers;

import app.checkout.request.ResultCallback;

/** Run on the main thread. Case 2: a backend reply (the result) succeeded; the listener gets it. */
public final class ResultRunnable implements Runnable {
    public final Object listener;
    public final Object result;
    public final int kind;

    public ResultRunnable(Object listener, Object result, int kind) {
        this.listener = listener;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2:
            default:
                ((ResultCallback) listener).onResult(true, result);
        }
    }
}
