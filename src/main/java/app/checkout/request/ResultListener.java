package app.checkout.request;

/** Receives the outcome of a Storefront or backend request: whether it succeeded, and its results. */
public interface ResultListener {
    void onResult(boolean success, Object... results);
}
