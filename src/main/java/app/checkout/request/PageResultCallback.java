package app.checkout.request;

/** Told the outcome for the fetched page (stored, or translated first); passes it to the listener. */
public final class PageResultCallback implements ResultCallback {
    public final ResultListener listener;

    public PageResultCallback(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(boolean success, Object... results) {
        listener.onResult(success, results);
    }
}
